package com.almetro.framework.services.products;

import com.almetro.framework.services.Service;

/**
 * The app store's pages: this game's page, where it is rated, and the maker's other games.
 */
public interface ProductStore extends Service {

    void rateGame();

    void showMoreGames();
}
