/*
 * Exercises AndroidPopupService through Robolectric's toast and dialog shadows. Each show call is
 * followed by idling the main looper before the latest toast or alert dialog is read. button()
 * builds ButtonListeners that record their label in clicks when pressed, so the final assertion
 * checks which buttons fired and in what order.
 */
package com.almetro.framework.services.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almetro.blackjack.R;
import com.almetro.framework.services.ui.ButtonListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The popup formats its text in US style and shows the named drawable, or none; a dialog's buttons follow
 * the actions it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidPopupServiceTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final AndroidPopupService service = new AndroidPopupService(activity);

    /**
     * Shared by every listener from button(); only presses on a listener land here.
     */
    private final List<String> clicks = new ArrayList<>();

    @Test
    public void thePopupFormatsItsTextAndFindsItsIcon() {
        // A German default locale would print 2.5 as 2,5, so the expected 2.5% shows the format
        // uses US rules rather than the default.
        Locale.setDefault(Locale.GERMANY);
        // The format arguments follow the icon name; %% yields a literal percent sign.
        service.showPopupWithImage("Title", "%s from %s, %.1f%%", "padlock", "1,000", "Ann", 2.5);
        ShadowLooper.idleMainLooper();
        View popup = ShadowToast.getLatestToast().getView();
        assertEquals("Title", ((TextView) popup.findViewById(R.id.title_toast)).getText().toString());
        assertEquals("1,000 from Ann, 2.5%", ((TextView) popup.findViewById(R.id.text_toast)).getText().toString());
        assertEquals(R.drawable.padlock, shadowOf(((ImageView) popup.findViewById(R.id.image_toast)).getDrawable()).getCreatedFromResId());

        // An icon name with no drawable leaves the image empty rather than failing.
        service.showPopupWithImage("Title", "Text", "no_such_icon");
        ShadowLooper.idleMainLooper();
        assertNull(((ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.image_toast)).getDrawable());
        // showPopup(), which takes no icon, also leaves the image empty.
        service.showPopup("Title", "Text");
        ShadowLooper.idleMainLooper();
        assertNull(((ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.image_toast)).getDrawable());
    }

    @Test
    public void theDialogButtonsFollowTheirActions() {
        // The Cancel text labels the negative button, while the Yes listener takes the positive
        // one.
        service.showButtonDialog("T", "M", "Cancel", button("Yes"), null);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // With no positive listener that button is hidden, and the negative listener's label
        // replaces the cancel text.
        service.showButtonDialog("T", "M", "Cancel", null, button("No"));
        ShadowLooper.idleMainLooper();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // With no listener at all, even the negative button is hidden.
        service.showDialog("T", "M", null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Only Yes and No were recorded, since the first dialog's Cancel had no listener.
        assertEquals(List.of("Yes", "No"), clicks);
    }

    /**
     * Builds a listener whose label is shown on its button and whose click is recorded by that
     * label.
     */
    private ButtonListener button(String label) {
        return new ButtonListener() {
            @Override
            public String getLabel() {
                return label;
            }

            @Override
            public void onClick() {
                clicks.add(label);
            }
        };
    }
}
