package com.almetro.framework.services.friends;

import com.almetro.framework.services.Service;

public interface FriendService extends Service {
}
