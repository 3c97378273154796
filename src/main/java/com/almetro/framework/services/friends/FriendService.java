package com.almetro.framework.services.friends;

import com.almetro.framework.services.Service;

/**
 * The player's friends on the social network, whom the game invites and sends gifts to.
 */
public interface FriendService extends Service {
}
