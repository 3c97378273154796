/*
 * Shows the in-game bank as a modal overlay: a dimmed screen, a panel with header and title, up to
 * eight store product buttons and four other action buttons. create() registers the popup as the
 * BankPopupControl service and builds its sprites and buttons. update() keeps trying to fill the
 * buy buttons from the store's product list until that succeeds once. open() saves the button
 * controller's current screen and switches the controller and HUD to Screen.Bank, and close()
 * restores that saved screen. Button listeners call back into the package-private handlers, and
 * purchaseProduct records that a purchase began so close() can set the reward flag.
 */
package com.almetro.blackjack.bank;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.blackjack.GameConfig;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.game.GameManager;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.framework.components.Component;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.store.ProductDetails;
import com.almetro.framework.services.social.SocialService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BankPopup implements BankPopupControl, Component {

    /**
     * Gates render(): nothing is drawn while false.
     */
    private boolean open;
    private boolean productsLoaded;
    /**
     * Screen the controller showed when open() ran; close() switches the controller and HUD back
     * to it.
     */
    private Screen previousScreen;

    // Views
    private Sprite dimmer;
    private Sprite panel;
    private Sprite header;
    private BitmapFont font;
    private Button closeButton;
    private Button buyButton1;
    private Button buyButton2;
    private Button buyButton3;
    private Button buyButton4;
    private Button buyButton5;
    private Button buyButton6;
    private Button buyButton7;
    private Button buyButton8;
    private Button freePointsButton;
    private Button offersButton;
    private Button giftsButton;
    private Button upgradeButton;

    /**
     * Cleared by open(), set by purchaseProduct(), read by close().
     */
    private boolean purchaseMade;

    @Override
    public void render( float delta, SpriteBatch batch ) {
        if( open ) {
            dimmer.draw( batch );
            panel.draw( batch );
            header.draw( batch );
            font.drawWrapped( batch, Localizer.getString( "purchase.points.label" ), panel.getX() + 8f, panel.getY() + panel.getHeight() - 10f, panel.getWidth(), HAlignment.CENTER );

            closeButton.render( batch );
            buyButton1.render( batch );
            buyButton2.render( batch );
            buyButton3.render( batch );
            buyButton4.render( batch );
            buyButton5.render( batch );
            buyButton6.render( batch );
            buyButton7.render( batch );
            buyButton8.render( batch );
            freePointsButton.render( batch );
            offersButton.render( batch );
            giftsButton.render( batch );
            upgradeButton.render( batch );
        }
    }

    @Override
    public void update( float delta ) {
        // Once productsLoaded is set, later store changes no longer reach the buttons.
        if( !productsLoaded ) {
            // Filling the buttons sets productsLoaded, which ends these checks.
            if( ServiceLocator.getInstance().getStore().isBillingAvailable() ) {
                fillBuyButtons();
            } else if( isOpen() ) {
                // Buy buttons are enabled exactly when isStoreReady() returns false. They are only
                // toggled as a group here, so buyButton1 stands for all eight.
                boolean enable = !ServiceLocator.getInstance().getStore().isStoreReady();
                if( enable != buyButton1.isEnabled() ) {
                    buyButton1.setEnabled( enable );
                    buyButton2.setEnabled( enable );
                    buyButton3.setEnabled( enable );
                    buyButton4.setEnabled( enable );
                    buyButton5.setEnabled( enable );
                    buyButton6.setEnabled( enable );
                    buyButton7.setEnabled( enable );
                    buyButton8.setEnabled( enable );
                }
            }
        }
    }

    @Override
    public void create() {
        // Registered first, so other code can reach the popup through BankPopupControl.
        ServiceLocator.getInstance().register( BankPopupControl.class, this );

        Assets resources = Assets.getInstance();
        dimmer = new Sprite( resources.getBlankTexture() );
        // A 60% black layer over the whole design area darkens the game behind the popup.
        dimmer.setColor( 0f, 0f, 0f, 0.6f );
        dimmer.setBounds( 0, 0, GameConfig.DESIGN_WIDTH, GameConfig.DESIGN_HEIGHT );

        panel = Assets.getInstance().getSprite( "popup_bg" );
        panel.setColor( 1f, 1f, 1f, 0.7f );
        panel.setBounds( 160, 58, 640, 452 );

        header = Assets.getInstance().getSprite( "popup_bg" );
        // A 50-unit strip along the panel's top edge: y = 58 + 452 - 50 = 460.
        header.setBounds( panel.getX(), panel.getY() + panel.getHeight() - 50f, panel.getWidth(), 50f );
        header.setColor( 1f, 1f, 1f, 1f );

        String fontName = Localizer.getString( "game.settings.font" );
        // The scale comes from a localized string; a non-numeric value makes Float.parseFloat
        // throw NumberFormatException.
        float fontScale = Float.parseFloat( Localizer.getString( "game.settings.label.font.scale" ) );
        font = ServiceLocator.getInstance().getFontCache().getFont( fontScale, fontName );
        font.setColor( Color.valueOf( "012245" ) );

        buildButtons();
    }

    @Override
    public void dispose() {
        ServiceLocator.getInstance().unregister( this );

        panel = null;

        if( font != null ) {
            font.dispose();
        }

        font = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void resize( int width, int height ) {

    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void open() {
        // Reads the current screen before switching to Screen.Bank. With the order reversed,
        // Screen.Bank itself would be saved and close() could not leave the bank screen.
        previousScreen = ServiceLocator.getInstance().getButtonController().getState();
        ServiceLocator.getInstance().getButtonController().onModelChanged( Screen.Bank );
        ServiceLocator.getInstance().getHud().onModelChanged( Screen.Bank );
        open = true;

        ServiceLocator.getInstance().getReminderService().showIfDue();

        // Reset on each open, so the reward flag only reflects purchases made during this visit.
        purchaseMade = false;
    }

    @Override
    public void close() {
        open = false;
        ServiceLocator.getInstance().getButtonController().onModelChanged( previousScreen );
        ServiceLocator.getInstance().getHud().onModelChanged( previousScreen );

        // The reward flag is set to true when the reminder is not loading and false when it is.
        if( purchaseMade ) {
            boolean ready = !ServiceLocator.getInstance().getReminder().isLoading();
            GameSettings.getInstance().setRewardFlag( ready );
        }
    }

    final void onFreePointsClicked() {
        playClickSound();

        // When a video is ready, this handler does nothing beyond the click sound.
        if( !ServiceLocator.getInstance().getRewardedVideo().isReady() ) {
            ServiceLocator.getInstance().getDialogService().showDialog( Localizer.getString( "in.app.purchase.no.video.title" ),
                    Localizer.getString( "in.app.purchase.no.video.message" ),
                    Localizer.getString( "pop.up.close" ) );
        }
    }

    final void onWatchVideoClicked() {
        playClickSound();

        // Reached from the offers button through OffersClickListener.
        ServiceLocator.getInstance().getRewardedVideo().show();
    }

    final void onGiftsClicked() {
        playClickSound();

        ServiceLocator.getInstance().getDialogService().showGiftsPopup();
    }

    private void showNoMoreGiftsDialog() {
        ServiceLocator.getInstance().getDialogService().showDialog( Localizer.getString( "fb.gifts.no.more.gifts.title" ),
                String.format( Locale.US, Localizer.getString( "fb.gifts.no.more.gifts.message" ), SocialService.DAILY_SEND_LIMIT ),
                Localizer.getString( "pop.up.cancel" ) );
    }

    final void onUpgradeClicked() {
        playClickSound();

        boolean pendingFlag = GameSettings.getInstance().getPendingFlag();

        // The upgrade purchase starts only when the pending flag is set; otherwise the
        // instructions dialog is shown.
        if( pendingFlag ) {
            ServiceLocator.getInstance().getStore().purchase( "blackjack_21_upgrade" );
        } else {
            ServiceLocator.getInstance().getDialogService().showDialog( Localizer.getString( "in.house.ad.instructions.title" ),
                    Localizer.getString( "in.house.ad.instructions.message" ),
                    Localizer.getString( "pop.up.close" ) );
        }
    }

    /**
     * Ignored while the store is busy. The click sound plays only when a purchase actually
     * starts.
     */
    void purchaseProduct( String id ) {
        // A true isStoreReady() counts as busy here: no sound, no purchase, and purchaseMade stays
        // unchanged.
        boolean busy = ServiceLocator.getInstance().getStore().isStoreReady();

        if( !busy ) {
            playClickSound();
            ServiceLocator.getInstance().getStore().purchase( id );
            // Set right after the request regardless of its outcome, so close() will update the
            // reward flag.
            purchaseMade = true;
        }
    }

    /**
     * Buttons come from the shared controller. Buy buttons start disabled with a loading label and
     * only get click listeners in fillBuyButtons().
     */
    private void buildButtons() {

        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        closeButton = buttonController.getButton( ButtonType.CloseBank );
        closeButton.setListener( new CloseClickListener( this ) );
        closeButton.setHeld( true );

        buyButton1 = buttonController.getButton( ButtonType.BankBuy1 );
        buyButton1.setHeld( true );

        buyButton2 = buttonController.getButton( ButtonType.BankBuy2 );
        buyButton2.setHeld( true );

        buyButton3 = buttonController.getButton( ButtonType.BankBuy3 );
        buyButton3.setHeld( true );

        buyButton4 = buttonController.getButton( ButtonType.BankBuy4 );
        buyButton4.setHeld( true );

        buyButton5 = buttonController.getButton( ButtonType.BankBuy5 );
        buyButton5.setHeld( true );

        buyButton6 = buttonController.getButton( ButtonType.BankBuy6 );
        buyButton6.setHeld( true );

        buyButton7 = buttonController.getButton( ButtonType.BankBuy7 );
        buyButton7.setHeld( true );

        buyButton8 = buttonController.getButton( ButtonType.BankBuy8 );
        buyButton8.setHeld( true );

        // Buy buttons stay disabled with this label until fillBuyButtons assigns them a product.
        String loadingLabel = Localizer.getString( "bonus.button.loading" ) + "...";
        buyButton1.setLabel( loadingLabel );
        buyButton2.setLabel( loadingLabel );
        buyButton3.setLabel( loadingLabel );
        buyButton4.setLabel( loadingLabel );
        buyButton5.setLabel( loadingLabel );
        buyButton6.setLabel( loadingLabel );
        buyButton7.setLabel( loadingLabel );
        buyButton8.setLabel( loadingLabel );

        buyButton1.setEnabled( false );
        buyButton2.setEnabled( false );
        buyButton3.setEnabled( false );
        buyButton4.setEnabled( false );
        buyButton5.setEnabled( false );
        buyButton6.setEnabled( false );
        buyButton7.setEnabled( false );
        buyButton8.setEnabled( false );

        // Fills the buttons at once when billing is already available; otherwise update() retries
        // every frame.
        fillBuyButtons();

        offersButton = buttonController.getButton( ButtonType.BankOffers );
        offersButton.setListener( new OffersClickListener( this ) );
        offersButton.setHeld( true );

        freePointsButton = buttonController.getButton( ButtonType.BankFreePoints );
        freePointsButton.setListener( new FreePointsClickListener( this ) );
        freePointsButton.setHeld( true );

        giftsButton = buttonController.getButton( ButtonType.BankGifts );
        giftsButton.setListener( new GiftsClickListener(this) );
        giftsButton.setHeld( true );

        upgradeButton = buttonController.getButton( ButtonType.BankUpgrade );
        upgradeButton.setListener( new UpgradeClickListener(this) );
        upgradeButton.setHeld( true );
    }

    private void fillBuyButtons() {
        if( ServiceLocator.getInstance().getStore().isBillingAvailable() ) {
            Collection<ProductDetails> products = ServiceLocator.getInstance().getStore().getProductDetails().values();
            List<ProductDetails> productList = new ArrayList<ProductDetails>();

            for( ProductDetails product : products ) {
                // Unavailable products are skipped and take no button slot.
                if( product.isAvailable() ) {
                    productList.add( product );
                }
            }
            // Ascending by coins, so the smallest pack lands on buyButton1. For products of 1000,
            // 250 and 5000 coins, buttons 1 to 3 get 250, 1000 and 5000, and buttons 4 to 8 stay
            // disabled with the loading label.
            Collections.sort( productList, new ProductCoinsComparator(this) );
            int index = 1;
            for( ProductDetails product : productList ) {
                Button button = null;
                // The post-increment maps the k-th sorted product to buy button k.
                switch( index++ ) {
                    case 1:
                        button = buyButton1;
                        break;
                    case 2:
                        button = buyButton2;
                        break;
                    case 3:
                        button = buyButton3;
                        break;
                    case 4:
                        button = buyButton4;
                        break;
                    case 5:
                        button = buyButton5;
                        break;
                    case 6:
                        button = buyButton6;
                        break;
                    case 7:
                        button = buyButton7;
                        break;
                    case 8:
                        button = buyButton8;
                        break;
                }
                // A ninth product finds no button and stops the loop, so at most eight products
                // are shown.
                if( button == null ) {
                    break;
                }
                button.setEnabled( true );
                button.setListener( new ProductClickListener( this, product ) );
                // The label key is built from the coin count; 250 coins gives
                // in.app.purchase.BLACKJACK_21_250.button.label. The price goes on the second
                // line.
                String label = Localizer.getString( String.format( Locale.US, "in.app.purchase.BLACKJACK_21_%d.button.label", product.getCoins() ) );
                button.setLabel( label + "\n" + product.getPriceString() );
            }

            // Set even when no product is available, so update() stops retrying and the buttons
            // stay disabled.
            productsLoaded = true;
        }
    }

    private void playClickSound() {
        // Runs before each bank action and needs a current game.
        String pushSound = GameManager.getInstance().getCurrent().getConfig().getButtonConfig().getPushSound();
        ServiceLocator.getInstance().getAudioService().startSound( pushSound );
    }
}
