package com.almetro.framework.widgets;
