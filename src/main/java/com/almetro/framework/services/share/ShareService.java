package com.almetro.framework.services.share;

import com.almetro.framework.services.Service;

public interface ShareService extends Service {
}
