package com.almetro.framework.services.products;

import com.almetro.framework.services.Service;

public interface ProductStore extends Service {
}
