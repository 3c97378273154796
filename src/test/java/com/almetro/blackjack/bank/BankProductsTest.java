/*
 * Opens the bank with the BuyPoints button, runs 30 frames, then checks that all eight pack
 * buttons, BankBuy1 to BankBuy8, are enabled and labelled with the store's amount and price for
 * each pack.
 */
package com.almetro.blackjack.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Job: the store starts with the game, and the bank shows the store's coin packs with their prices.
 */
public class BankProductsTest extends GameTest {

    @Test
    public void theBankOffersTheStoresPacksWithTheirPrices() {
        phone.tap(390, 608); // BuyPoints
        phone.frames(30);
        ButtonController buttons = ServiceLocator.getInstance().getButtonController();
        assertEquals(Screen.Bank, buttons.getState());
        List<String> labels = new ArrayList<>();
        // The array fixes the order in which the labels are collected and then compared.
        for (ButtonType type : new ButtonType[] {ButtonType.BankBuy1, ButtonType.BankBuy2, ButtonType.BankBuy3, ButtonType.BankBuy4,
                ButtonType.BankBuy5, ButtonType.BankBuy6, ButtonType.BankBuy7, ButtonType.BankBuy8}) {
            Button button = buttons.getButton(type);
            assertTrue(type + " is enabled", button.isEnabled());
            labels.add(button.getLabel());
        }
        // Each label is the amount, a newline, then the price, so a button showing the wrong pack
        // or a missing price fails here.
        assertEquals(List.of("20K Points\n$0.99", "50K Points\n$1.99", "200K Points\n$4.99", "500K Points\n$9.99",
                "1M Points\n$19.99", "5M Points\n$49.99", "10M Points\n$99.99", "50M Points\n$149.99"), labels);
    }
}
