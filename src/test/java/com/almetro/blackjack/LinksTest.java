package com.almetro.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.util.List;

/**
 * The settings' links start the matching Android intent: more games, and the contact menu's website,
 * Facebook page, rating and the two mails (the support mail carries the screenshot).
 */
public class LinksTest extends GameTest {

    @Test
    public void everyLinkStartsItsIntent() {
        phone.tap(56, 608); // Menu
        phone.frames(1);
        phone.tap(635, 119); // More games
        assertView("http://play.google.com/store/search?q=pub:Almetro");

        phone.tap(635, 55); // Contact us: its menu opens upward, five items 50 high
        phone.tap(635, 329); // Website
        assertView("http://www.studio.example/blackjack21/#android");
        phone.tap(635, 279); // Facebook page
        assertView("https://www.facebook.com/ExampleGamePage");
        phone.tap(635, 229); // Rate
        assertEquals(List.of("Rate Blackjack", "Enjoying the game? Please take a moment to rate it.", "Cancel", "Rate Now"), phone.dialogTexts());
        phone.tap("Rate Now");
        assertView("http://play.google.com/store/apps/details?id=com.almetro.blackjack");

        phone.tap(635, 179); // Support
        Intent mail = assertMail("support@studio.example", "Support Request");
        assertEquals("support-screenshot.png", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        phone.tap(635, 129); // Question
        assertNull(assertMail("info@studio.example", "General Question").getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(phone.nextStartedActivity());
    }

    private void assertView(String url) {
        Intent intent = phone.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private Intent assertMail(String to, String subject) {
        Intent chooser = phone.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(List.of(to), List.of(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        return mail;
    }
}
