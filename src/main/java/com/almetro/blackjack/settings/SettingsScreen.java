/*
 * Settings popup for the game. create registers it with the ServiceLocator as the SettingsPanel,
 * builds its sprites and title font, and wires fifteen ButtonController buttons to action objects
 * that call back into its package-private methods. show saves the controller's state, removes any
 * old submenu and support screenshot, and starts a new screenshot capture; hide undoes this and
 * hands the saved state back to the button controller and HUD. Each button either runs a one-shot
 * action or toggles a MenuPanel of MenuItem classes, with at most one panel held in
 * currentSubmenu. render and update do nothing unless visible is true.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.Gdx;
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
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.framework.components.Component;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.widgets.MenuItem;
import com.almetro.framework.widgets.MenuPanel;
import com.almetro.framework.widgets.Screenshots;

import java.util.ArrayList;
import java.util.List;

public class SettingsScreen implements SettingsPanel, Component {
	
	/**
	 * File name passed to Screenshots.capture in show; the path later held in
	 * supportScreenshotPath is what deleteSupportScreenshot removes.
	 */
	private static final String SUPPORT_SCREENSHOT_NAME = "support-screenshot";
	
	/**
	 * Drawing and submenu updates happen only while true; hide sets it false, and show leaves it
	 * unchanged.
	 */
	boolean visible;
	/**
	 * Set true by show; openStoreScreen, changeTable and openStatistics clear it before calling
	 * hide, so hide skips the reward-flag update. A plain close through closeFromButton keeps it
	 * true.
	 */
	boolean pendingRefresh;
	/**
	 * Path of the support screenshot, resolved against external storage, or null.
	 * SupportEmailButton reads it to decide whether to attach a file, and deleteSupportScreenshot
	 * removes the file and nulls it.
	 */
	String supportScreenshotPath;

	/**
	 * ButtonController state captured in show and handed back to the controller and HUD in hide,
	 * then set to null.
	 */
	private Screen savedState;
	
	private Sprite backgroundShade;
	private Sprite popupBackground;
	private Sprite popupHeader;
	private BitmapFont titleFont;

	private Button closeButton;
	private Button audioButton;
	private Button changeTableButton;
	private Button resetPointsButton;
	private Button getPointsButton;
	private Button statisticsButton;
	private Button googlePlayButton;
	private Button upgradeButton;
	private Button rateButton;
	private Button giftsButton;
	private Button facebookButton;
	private Button bonusNotificationButton;
	private Button inviteButton;
	private Button moreGamesButton;
	private Button contactUsButton;

	/**
	 * The one open submenu, or null. Every show*Menu method passes through clearSubmenu, which
	 * closes and disposes the old panel, before assigning a new one, so two panels never coexist.
	 */
	MenuPanel currentSubmenu = null;

	/**
	 * Draws back to front: the dimming shade, the popup body, the header strip, the centred title,
	 * every button, and the submenu last so it sits on top of the buttons.
	 */
	@Override
	public void render(float dt, SpriteBatch batch) {
		if (isVisible()) {
			backgroundShade.draw(batch);
			popupBackground.draw(batch);
			popupHeader.draw(batch);
			
			// The title box spans the popup's full width, with its top 10 units below the popup
			// top. With the bounds set in create, that is x 160, width 640, y 0 + 534 − 10 = 524.
			titleFont.drawMultiLine(batch, Localizer.getString("game.settings.label"), popupBackground.getX(), popupBackground.getY() + popupBackground.getHeight() - 10f, popupBackground.getWidth(), HAlignment.CENTER);
			
			closeButton.render(batch);
			audioButton.render(batch);
			changeTableButton.render(batch);
			getPointsButton.render(batch);
			resetPointsButton.render(batch);
			googlePlayButton.render(batch);
			statisticsButton.render(batch);
			upgradeButton.render(batch);
			rateButton.render(batch);
			giftsButton.render(batch);
			facebookButton.render(batch);
			inviteButton.render(batch);
			bonusNotificationButton.render(batch);
			moreGamesButton.render(batch);
			contactUsButton.render(batch);
			
			if (currentSubmenu != null) {
				currentSubmenu.draw(batch);
			}
		}
	}

	/**
	 * Only the open submenu needs per-frame work, and it gets none while the screen is hidden.
	 */
	@Override
	public void update(float dt) {
		if (isVisible() && currentSubmenu != null) {
			currentSubmenu.update();
		}
	}

	/**
	 * Must run before show, render or any action, since it sets every sprite, the font and the
	 * buttons they use. Registration comes first so the panel can be reached through the
	 * ServiceLocator as SettingsPanel.
	 */
	@Override
	public void create() {
		ServiceLocator.getInstance().register(SettingsPanel.class, this);

		Assets assets = Assets.getInstance();
		
		backgroundShade = new Sprite(assets.getBlankTexture());
		// The shade covers the whole design area in black at 70% alpha, dimming the game behind
		// the popup.
		backgroundShade.setBounds(0, 0, GameConfig.DESIGN_WIDTH, GameConfig.DESIGN_HEIGHT);
		backgroundShade.setColor(0.0f, 0.0f, 0.0f, 0.7f);
		
		popupBackground = assets.getSprite("popup_bg");
		// The popup body spans x 160 to 800 and y 0 to 534, drawn at 80% alpha.
		popupBackground.setBounds(160, 0, 640, 534);
		popupBackground.setColor(1f, 1f, 1f, 0.8f);
		
		popupHeader = assets.getSprite("popup_bg");
		// The header strip spans y 484 to 540, so it overlaps the top 50 units of the body and
		// reaches 6 units above it.
		popupHeader.setBounds(160, 484, 640, 56);		

		// Both the font scale and the face name come from localized strings. A scale string that
		// Float.parseFloat cannot read throws NumberFormatException here, and create stops before
		// the buttons exist.
		titleFont = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("game.settings.label.font.scale")), Localizer.getString("game.settings.font"));
		titleFont.setColor(Color.valueOf("012245"));

		createButtons();
	}

	/**
	 * Undoes the registration from create and releases the title font. Afterwards the font and
	 * background are null, so render must not run again.
	 */
	@Override
	public void dispose() {
		ServiceLocator.getInstance().unregister(this);
		titleFont.dispose();
		titleFont = null;
		popupBackground = null;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void resize(int screenWidth, int screenHeight) {
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Order matters: the previous screenshot file is deleted before a new capture starts, and the
	 * controller state is saved before anything else on this path runs.
	 */
	@Override
	public void show() {
		deleteSupportScreenshot();
		
		// Saved so that hide can hand the same state back to both the button controller and the
		// HUD.
		savedState = ServiceLocator.getInstance().getButtonController().getState();

		// Each showing starts with no submenu, even if one was left from an earlier showing.
		clearSubmenu();
		ServiceLocator.getInstance().getReminderService().showIfDue();
		// Starts by assuming a plain close; actions that leave for another screen clear it.
		pendingRefresh = true;
		
		// Takes a screenshot that can be attached to a support request.
		Screenshots.capture(480, SUPPORT_SCREENSHOT_NAME, new SupportScreenshotListener(this));
	}

	/**
	 * Hides the popup, drops the submenu and the screenshot, and restores the state saved in show.
	 * The reward flag is then updated only if pendingRefresh is still true. The actions that open
	 * another screen call this themselves after clearing that flag.
	 */
	@Override
	public void hide() {
		visible = false;
		clearSubmenu();
		deleteSupportScreenshot();
		// Both receive the state captured by show, returning them to what was active before
		// settings opened.
		ServiceLocator.getInstance().getButtonController().onModelChanged(savedState);
		ServiceLocator.getInstance().getHud().onModelChanged(savedState);
		savedState = null;
		// The reward flag is set from whether no interstitial is armed.
		if (pendingRefresh) {
			GameSettings.getInstance().setRewardFlag(!ServiceLocator.getInstance().getReminder().isLoading());
		}
	}
	
	/**
	 * Each button is fetched from the shared ButtonController by its ButtonType, given an action
	 * object constructed with this screen, and has setHeld(true) applied. upgradeButton gets
	 * ShowInstructionsAction, while changeTableButton and resetPointsButton get
	 * ChangeTableListener and ResetPointsListener from this package.
	 */
	private void createButtons() {
		ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

		closeButton = buttonController.getButton(ButtonType.SettingsClose);
		closeButton.setListener(new CloseSettingsAction(this));
		closeButton.setHeld(true);
		
		audioButton = buttonController.getButton(ButtonType.SettingsAudio);
		audioButton.setListener(new ShowSoundMenuAction(this));
		audioButton.setHeld(true);

		changeTableButton = buttonController.getButton(ButtonType.SettingsChangeTable);
		changeTableButton.setListener(new ChangeTableListener(this));
		changeTableButton.setHeld(true);
		
		resetPointsButton = buttonController.getButton(ButtonType.SettingsResetPoints);
		resetPointsButton.setListener(new ResetPointsListener(this));
		resetPointsButton.setHeld(true);
		
		getPointsButton = buttonController.getButton(ButtonType.SettingsGetPoints);
		getPointsButton.setListener(new OpenStoreAction(this));
		getPointsButton.setHeld(true);
		
		statisticsButton = buttonController.getButton(ButtonType.SettingsStatistics);
		statisticsButton.setListener(new OpenStatisticsAction(this));
		statisticsButton.setHeld(true);
		
		googlePlayButton = buttonController.getButton(ButtonType.SettingsGooglePlay);
		googlePlayButton.setListener(new ShowGooglePlayMenuAction(this));
		googlePlayButton.setHeld(true);
		
		upgradeButton = buttonController.getButton(ButtonType.SettingsUpgrade);
		upgradeButton.setListener(new ShowInstructionsAction(this));
		upgradeButton.setHeld(true);
		
		rateButton = buttonController.getButton(ButtonType.SettingsRate);
		rateButton.setListener(new RateGameAction(this));
		rateButton.setHeld(true);
		
		giftsButton = buttonController.getButton(ButtonType.SettingsGifts);
		giftsButton.setListener(new OpenGiftsAction(this));
		giftsButton.setHeld(true);
		
		facebookButton = buttonController.getButton(ButtonType.SettingsFacebook);
		facebookButton.setListener(new ShowFacebookMenuAction(this));
		facebookButton.setHeld(true);
		
		bonusNotificationButton = buttonController.getButton(ButtonType.SettingsBonusNotification);
		bonusNotificationButton.setListener(new ShowNotificationMenuAction(this));
		bonusNotificationButton.setHeld(true);
		
		inviteButton = buttonController.getButton(ButtonType.SettingsInvite);
		inviteButton.setListener(new InviteFriendsAction(this));
		inviteButton.setHeld(true);
		
		moreGamesButton = buttonController.getButton(ButtonType.SettingsMoreGames);
		moreGamesButton.setListener(new OpenMoreGamesAction(this));
		moreGamesButton.setHeld(true);
		
		contactUsButton = buttonController.getButton(ButtonType.SettingsContactUs);
		contactUsButton.setListener(new ShowContactMenuAction(this));
		contactUsButton.setHeld(true);
	}
	
	/**
	 * Every action below calls playClickSound first.
	 */
	final void closeFromButton() {
		playClickSound();
		hide();
	}

	/**
	 * Works as a toggle. The title of an open submenu is remembered, any submenu is cleared, and a
	 * new "sound" panel is built only if that title was not "sound". Tapping audio while the sound
	 * panel is open therefore just closes it, while tapping it with "contact" open swaps that
	 * panel for the sound panel. showGooglePlayMenu, showNotificationMenu, showFacebookMenu and
	 * showContactMenu follow the same steps with their own titles.
	 */
	final void showSoundMenu() {
		playClickSound();
		
		String submenuName = null;
		if (currentSubmenu != null && currentSubmenu.isOpen()) {
			submenuName = currentSubmenu.getTitle();
		}
		
		clearSubmenu();

		if (submenuName == null || !submenuName.equals("sound")) {
			List<MenuItem> submenuItems = new ArrayList<MenuItem>();
			
			AudioOnMenuItem enableSoundButton = new AudioOnMenuItem(this, Localizer.getString("game.settings.sound.button.on"), Assets.getInstance().getSprite("sound_on"), audioButton.getFont());
			AudioOffMenuItem disableSoundButton = new AudioOffMenuItem(this, Localizer.getString("game.settings.sound.button.off"), Assets.getInstance().getSprite("sound_off"), audioButton.getFont());
			MusicOnMenuItem enableMusicButton = new MusicOnMenuItem(this, Localizer.getString("game.settings.music.button.on"), Assets.getInstance().getSprite("music_on"), audioButton.getFont());
			MusicOffMenuItem disableMusicButton = new MusicOffMenuItem(this, Localizer.getString("game.settings.music.button.off"), Assets.getInstance().getSprite("music_off"), audioButton.getFont());
	
			submenuItems.add(enableSoundButton);
			submenuItems.add(disableSoundButton);
			submenuItems.add(enableMusicButton);
			submenuItems.add(disableMusicButton);
			
			// The panel is anchored to the audio button's bounds, and its title "sound" is the
			// string the toggle check compares against.
			currentSubmenu = new MenuPanel("sound", audioButton.getBounds(), submenuItems);
			currentSubmenu.open();
		}
	}

	/**
	 * pendingRefresh is cleared before hide, so the reward flag is left as it was. hide runs
	 * before the store opens, so the saved button and HUD state is restored first.
	 */
	final void openStoreScreen() {
		playClickSound();
		pendingRefresh = false;
		hide();
		ServiceLocator.getInstance().getStoreScreen().open();
	}

	final void showGooglePlayMenu() {
		playClickSound();
		// Without a sign-in, only the login popup is shown, and any open submenu stays as it is.
		if (!ServiceLocator.getInstance().getGooglePlay().isSignedIn()) {
			ServiceLocator.getInstance().getDialogService().showLoginRequiredPopup();
		} else {
			String submenuName = null;
			if (currentSubmenu != null && currentSubmenu.isOpen()) {
				submenuName = currentSubmenu.getTitle();
			}
			
			clearSubmenu();

			if (submenuName == null || !submenuName.equals("googlePlay")) {
				List<MenuItem> submenuItems = new ArrayList<MenuItem>();
				
				ViewLeaderboardsMenuItem viewLeaderboardsButton = new ViewLeaderboardsMenuItem(this, Localizer.getString("game.settings.view.leaderboards"), Assets.getInstance().getSprite("play_game_services_leaderboards_icon"), googlePlayButton.getFont());
				ShareLeaderboardsMenuItem shareLeaderboardsButton = new ShareLeaderboardsMenuItem(this, Localizer.getString("game.settings.share.leaderboards"), Assets.getInstance().getSprite("pages_icon"), googlePlayButton.getFont());
				ViewAchievementsMenuItem viewAchievementsButton = new ViewAchievementsMenuItem(this, Localizer.getString("game.settings.view.achievements"), Assets.getInstance().getSprite("play_game_services_achievements_icon"), googlePlayButton.getFont());
				ShareAchievementsMenuItem shareAchievementsButton = new ShareAchievementsMenuItem(this, Localizer.getString("game.settings.share.achievements"), Assets.getInstance().getSprite("pages_icon"), googlePlayButton.getFont());
				CloudSaveOnMenuItem enableCloudSaveButton = new CloudSaveOnMenuItem(this, Localizer.getString("game.settings.cloud.save.on"), Assets.getInstance().getSprite("play_game_services_cloud_icon"), googlePlayButton.getFont());
				CloudSaveOffMenuItem disableCloudSaveButton = new CloudSaveOffMenuItem(this, Localizer.getString("game.settings.cloud.save.off"), Assets.getInstance().getSprite("play_game_services_cloud_disable_icon"), googlePlayButton.getFont());
				
				submenuItems.add(viewLeaderboardsButton);
				submenuItems.add(shareLeaderboardsButton);
				submenuItems.add(viewAchievementsButton);
				submenuItems.add(shareAchievementsButton);
				submenuItems.add(enableCloudSaveButton);
				submenuItems.add(disableCloudSaveButton);
				
				currentSubmenu = new MenuPanel("googlePlay", googlePlayButton.getBounds(), submenuItems);
				currentSubmenu.open();
			}
		}
	}
	
	/**
	 * While a round is in progress, only an informational dialog is shown. Otherwise it leaves
	 * settings the same way openStoreScreen does, then opens the table navigator.
	 */
	final void changeTable() {
		playClickSound();
		if (GameState.getInstance().isRoundInProgress()) {
			ServiceLocator.getInstance().getDialogService().showDialog(Localizer.getString("game.settings.change.table.playing.title"), Localizer.getString("game.settings.change.table.playing.message"), Localizer.getString("pop.up.close"));			
		} else {
			pendingRefresh = false;
			hide();
			ServiceLocator.getInstance().getTableNavigator().open();
		}
	}
	
	/**
	 * Mid-round it only shows a dialog. Otherwise it shows a confirmation dialog whose handler is
	 * ResetCreditsConfirmation; nothing is reset inside this method.
	 */
	final void resetPoints() {
		playClickSound();
		
		if (GameState.getInstance().isRoundInProgress()) {
			ServiceLocator.getInstance().getDialogService().showDialog(Localizer.getString("game.settings.reset.points.playing.title"), Localizer.getString("game.settings.reset.points.playing.message"), Localizer.getString("pop.up.close"));			
		} else {
			ServiceLocator.getInstance().getDialogService().showButtonDialog(
					Localizer.getString("game.settings.reset.credits.title"), Localizer.getString("game.settings.reset.credits.message"),
					Localizer.getString("pop.up.cancel"), new ResetCreditsConfirmation(this), null);
		}
	}
	
	/**
	 * Follows the same exit order as openStoreScreen and ends by showing the statistics screen.
	 */
	final void openStatistics() {
		playClickSound();
		pendingRefresh = false;
		hide();
		ServiceLocator.getInstance().getStatisticsScreen().show();
	}
	
	final void showNotificationMenu() {
		playClickSound();
		
		String submenuName = null;
		if (currentSubmenu != null && currentSubmenu.isOpen()) {
			submenuName = currentSubmenu.getTitle();
		}
		
		clearSubmenu();

		if (submenuName == null || !submenuName.equals("notification")) {
			List<MenuItem> submenuItems = new ArrayList<MenuItem>();
			
			DailyNotificationsOnMenuItem enableDailyButton = new DailyNotificationsOnMenuItem(this, Localizer.getString("game.settings.button.daily.notification.on"), Assets.getInstance().getSprite("notification_on"), bonusNotificationButton.getFont());
			DailyNotificationsOffMenuItem disableDailyButton = new DailyNotificationsOffMenuItem(this, Localizer.getString("game.settings.button.daily.notification.off"), Assets.getInstance().getSprite("notification_off"), bonusNotificationButton.getFont());
			HourlyNotificationsOnMenuItem enableHourlyButton = new HourlyNotificationsOnMenuItem(this, Localizer.getString("game.settings.button.hourly.notification.on"), Assets.getInstance().getSprite("notification_on"), bonusNotificationButton.getFont());
			HourlyNotificationsOffMenuItem disableHourlyButton = new HourlyNotificationsOffMenuItem(this, Localizer.getString("game.settings.button.hourly.notification.off"), Assets.getInstance().getSprite("notification_off"), bonusNotificationButton.getFont());

			submenuItems.add(enableDailyButton);
			submenuItems.add(disableDailyButton);
			submenuItems.add(enableHourlyButton);
			submenuItems.add(disableHourlyButton);
			
			currentSubmenu = new MenuPanel("notification", bonusNotificationButton.getBounds(), submenuItems);
			currentSubmenu.open();
		}
	}

	final void showFacebookMenu() {
		playClickSound();
		
		String submenuName = null;
		if (currentSubmenu != null && currentSubmenu.isOpen()) {
			submenuName = currentSubmenu.getTitle();
		}
		
		clearSubmenu();

		if (submenuName == null || !submenuName.equals("facebook")) {
			List<MenuItem> submenuItems = new ArrayList<MenuItem>();
			
			FacebookConnectButton connectButton = new FacebookConnectButton(this, Localizer.getString("game.settings.fb.connect"), Assets.getInstance().getSprite("facebook_button"), facebookButton.getFont());
			FacebookDisconnectButton disconnectButton = new FacebookDisconnectButton(this, Localizer.getString("game.settings.fb.disconnect"), Assets.getInstance().getSprite("disconnect_icon"), facebookButton.getFont());
			FriendsButton friendsButton = new FriendsButton(this, Localizer.getString("game.settings.tell.your.friends"), Assets.getInstance().getSprite("friends_icon"), facebookButton.getFont());
			FacebookGiftsButton giftsButton = new FacebookGiftsButton(this, Localizer.getString("game.settings.fb.gifts"), Assets.getInstance().getSprite("gifts_icon"), facebookButton.getFont());

			submenuItems.add(connectButton);
			submenuItems.add(disconnectButton);
			submenuItems.add(friendsButton);
			submenuItems.add(giftsButton);
			
			currentSubmenu = new MenuPanel("facebook", facebookButton.getBounds(), submenuItems);
			currentSubmenu.open();
		}
	}
	
	/**
	 * Makes the same social-service call as FriendsButton in the social submenu.
	 */
	final void inviteFriends() {
		playClickSound();
		ServiceLocator.getInstance().getSocialService().loadFriends();
	}
	
	/**
	 * Shared by the main gifts button and FacebookGiftsButton, and plays the click sound for both.
	 */
	final void openGiftsScreen() {
		playClickSound();
		ServiceLocator.getInstance().getDialogService().showGiftsPopup();
	}
	
	final void openMoreGames() {
		playClickSound();
		ServiceLocator.getInstance().getRateService().showMoreGames();
	}

	final void showInstructions() {
		playClickSound();
		// While the pending flag is set, the upgrade is bought. Otherwise only the instructions
		// dialog is shown.
		if (GameSettings.getInstance().getPendingFlag()) {
			ServiceLocator.getInstance().getStore().purchase("blackjack_21_upgrade");
		} else {
			ServiceLocator.getInstance().getDialogService().showDialog(
					Localizer.getString("in.house.ad.instructions.title"), Localizer.getString("in.house.ad.instructions.message"),
					Localizer.getString("pop.up.close"));
		}
	}

	/**
	 * Makes the same dialog call as RateButton in the contact submenu.
	 */
	final void rateGame() {
		playClickSound();
		ServiceLocator.getInstance().getDialogService().showRateGamePopup();
	}
	
	final void showContactMenu() {
		playClickSound();
		
		String submenuName = null;
		if (currentSubmenu != null && currentSubmenu.isOpen()) {
			submenuName = currentSubmenu.getTitle();
		}
		
		clearSubmenu();

		if (submenuName == null || !submenuName.equals("contact")) {
			List<MenuItem> submenuItems = new ArrayList<MenuItem>();
			
			WebsiteButton websiteButton = new WebsiteButton(this, Localizer.getString("game.settings.contact.website"), Assets.getInstance().getSprite("almetro_icon"), contactUsButton.getFont());
			FacebookPageButton pageButton = new FacebookPageButton(this, Localizer.getString("game.settings.contact.fbpage"), Assets.getInstance().getSprite("pages_icon"), contactUsButton.getFont());
			// The local rateButton shadows the rateButton field inside this block; the field
			// itself is not changed.
			RateButton rateButton = new RateButton(this, Localizer.getString("game.settings.rate.game"), Assets.getInstance().getSprite("stars"), contactUsButton.getFont());
			SupportEmailButton supportButton = new SupportEmailButton(this, Localizer.getString("game.settings.contact.support"), Assets.getInstance().getSprite("help_icon"), contactUsButton.getFont());
			QuestionEmailButton queryButton = new QuestionEmailButton(this, Localizer.getString("game.settings.contact.query"), Assets.getInstance().getSprite("email_icon"), contactUsButton.getFont());

			submenuItems.add(websiteButton);
			submenuItems.add(pageButton);
			submenuItems.add(rateButton);
			submenuItems.add(supportButton);
			submenuItems.add(queryButton);
			
			currentSubmenu = new MenuPanel("contact", contactUsButton.getBounds(), submenuItems);
			currentSubmenu.open();
		}
	}
	
	/**
	 * Reads the push sound from the current game's button configuration on every call, so a change
	 * of current game takes effect at the next click. Every action here and the submenu items use
	 * it.
	 */
	final void playClickSound() {
		String pushSound = GameManager.getInstance().getCurrent().getConfig().getButtonConfig().getPushSound();
		ServiceLocator.getInstance().getAudioService().startSound(pushSound);
	}

	/**
	 * Closes, disposes, then nulls the panel so that render, update and the toggle checks see no
	 * submenu. Does nothing when no panel exists.
	 */
	private void clearSubmenu() {
		if (currentSubmenu != null) {
			currentSubmenu.close();
			currentSubmenu.dispose();
			currentSubmenu = null;
		}
	}

	/**
	 * Once the file is deleted, clearing the path keeps SupportEmailButton from attaching it and
	 * makes further calls do nothing.
	 */
	final void deleteSupportScreenshot() {
		if (supportScreenshotPath != null) {
			Gdx.app.log("Settings", "Deleting support screenshot named " + supportScreenshotPath);
			Gdx.files.external(supportScreenshotPath).delete();
			supportScreenshotPath = null;
		}
	}
}
