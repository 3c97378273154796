/*
 * Lays out a blackjack table for the card animator: fixed rectangles per hand position for cards
 * and results, plus anchors for the shoe and the discard pile. Dealing runs as a chain. addCards
 * queues sprites and calls startCardAnimation, which refreshes the landed seat's total popup and
 * then either finishes the queue or hands the next queued card to placeCard. placeCard registers a
 * NextCardListener whose callback calls startCardAnimation again. The card lists, pending queue
 * and popups are shared with the base class and touched under lock, and create must run before
 * drawing because it fills the popup maps and loads the fonts.
 */
package com.almetro.blackjack.screens.blackjack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.blackjack.cardanimation.AbstractCardAnimator;
import com.almetro.blackjack.cardanimation.CardSprite;
import com.almetro.blackjack.cardanimation.TextPopup;
import com.almetro.blackjack.round.Hand;
import com.almetro.blackjack.round.HandStatus;
import com.almetro.blackjack.round.Round;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.util.IdGenerator;
import com.almetro.framework.services.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackjackTableScreen extends AbstractCardAnimator {
	/**
	 * Card area for each of the ten positions put in create. placeCard and splitHand centre cards
	 * inside it, and drawForeground centres result text on it; any other position maps to null.
	 */
	private final Map<HandPosition, Rectangle> handBounds = new HashMap<HandPosition, Rectangle>();
	/**
	 * Only Dealer, Hand1, Hand2 and Hand3 have result areas here, so getSeatBounds returns null
	 * for split positions.
	 */
	private final Map<HandPosition, Rectangle> resultBounds = new HashMap<HandPosition, Rectangle>();
	/**
	 * Width and height of every card sprite; getCardSize returns this, and placeCard reads it
	 * as the card size.
	 */
	private final Vector2 cardSize = new Vector2(70, 100);
	/**
	 * Returned by getShoePosition, which placeCard uses as the start point of each dealt card.
	 */
	private final Vector2 rightAnchor = new Vector2(870, 566);
	/**
	 * Returned by getDiscardPosition.
	 */
	private final Vector2 leftAnchor = new Vector2(148, 532);
	/**
	 * Draws the running hand totals held in the primary popups.
	 */
	private BitmapFont meterFont;
	/**
	 * smallResultFont and bigResultFont draw result text in the secondary popups, chosen per popup
	 * by isBig.
	 */
	private BitmapFont smallResultFont;
	private BitmapFont bigResultFont;

	@Override
	public Vector2 getCardSize() {
		return cardSize;
	}

	@Override
	public Vector2 getDiscardPosition() {
		return leftAnchor;
	}

	@Override
	public Vector2 getShoePosition() {
		return rightAnchor;
	}
	
	@Override
	public void drawOverlay(SpriteBatch batch) {
		// Each total popup's right edge is placed on the left edge of its seat's cards, with its
		// top at the cards' top edge (seat.y).
		for (TextPopup textPopup : primaryPopups.values()) {
			String text = textPopup.getText();
			if (text != null) {
				HandPosition pos = textPopup.getSeat();
				Vector2 seat = getSeatPosition(pos);
				// The popup snaps to its seat when x is 0 (unplaced), always for the dealer, and
				// otherwise only when the target x is below x + 10; e.g. with target 372, a popup
				// at x 365 snaps (372 < 375) but one at x 300 stays.
				if (textPopup.getX() == 0.0f || pos.equals(HandPosition.Dealer) || (seat.x - textPopup.getWidth() < textPopup.getX() + 10)) {
					textPopup.setX(seat.x - textPopup.getWidth());
					textPopup.setY(seat.y - textPopup.getHeight());
				}
				textPopup.drawText(batch, meterFont);
			} else if (textPopup.getX() > 0.0f || textPopup.getY() > 0.0f) {
				textPopup.setX(0.0f);
				textPopup.setY(0.0f);
			}
		}
	}

	@Override
	protected void drawForeground(SpriteBatch batch) {
		for (TextPopup textPopup : secondaryPopups.values()) {
			String text = textPopup.getText();
			if (text != null) {
				HandPosition pos = textPopup.getSeat();
				Rectangle card = getCardBounds(pos);
				// Centres the result text on the seat's card area; for Hand1 (710, 260, 250, 130)
				// and a 104 by 28 popup this gives x 783 and y 311.
				textPopup.setX((card.x + card.width / 2.0f) - textPopup.getWidth() / 2.0f);
				textPopup.setY((card.y + card.height / 2.0f) - textPopup.getHeight() / 2.0f);
				if (textPopup.isBig()) {
					textPopup.drawText(batch, bigResultFont);
				} else {
					textPopup.drawText(batch, smallResultFont);
				}
			}
		}
	}
	
	/**
	 * super.create() runs first; the popup maps filled below are used by the base class.
	 */
	@Override
	public void create() {
		// Runs first so the base class is set up before the popup maps are filled.
		super.create();
		// Cards in seat
		handBounds.put(HandPosition.Dealer, new Rectangle(295, 400, 362, 130));
		handBounds.put(HandPosition.Hand1, new Rectangle(710, 260, 250, 130));
		handBounds.put(HandPosition.Hand2, new Rectangle(358, 182, 250, 130));
		handBounds.put(HandPosition.Hand3, new Rectangle(4, 260, 250, 130));
		handBounds.put(HandPosition.Hand11, new Rectangle(816, 320, 140, 130));
		handBounds.put(HandPosition.Hand12, new Rectangle(660, 285, 140, 130));
		handBounds.put(HandPosition.Hand21, new Rectangle(504, 250, 140, 130));
		handBounds.put(HandPosition.Hand22, new Rectangle(344, 192, 140, 130));
		handBounds.put(HandPosition.Hand31, new Rectangle(174, 300, 140, 130));
		handBounds.put(HandPosition.Hand32, new Rectangle(20, 260, 140, 130));
		// Result names
		resultBounds.put(HandPosition.Dealer, new Rectangle(302, 488, 362, 50));
		resultBounds.put(HandPosition.Hand1, new Rectangle(739, 398, 194, 50));
		resultBounds.put(HandPosition.Hand2, new Rectangle(388, 320, 194, 50));
		resultBounds.put(HandPosition.Hand3, new Rectangle(34, 398, 194, 50));
		
		// One 28 by 28 total popup per card position, the same ten positions as handBounds.
		primaryPopups.put(HandPosition.Dealer, new TextPopup(HandPosition.Dealer, 28.0f, 28.0f, -2.0f, -1.0f));
		primaryPopups.put(HandPosition.Hand1, new TextPopup(HandPosition.Hand1, 28.0f, 28.0f, -2.0f, -1.0f));
		primaryPopups.put(HandPosition.Hand2, new TextPopup(HandPosition.Hand2, 28.0f, 28.0f, -2.0f, -1.0f));
		primaryPopups.put(HandPosition.Hand3, new TextPopup(HandPosition.Hand3, 28.0f, 28.0f, -2.0f, -1.0f));
		primaryPopups.put(HandPosition.Hand11, new TextPopup(HandPosition.Hand11, 28.0f, 28.0f, -2.0f, -1.0f));
		primaryPopups.put(HandPosition.Hand12, new TextPopup(HandPosition.Hand12, 28.0f, 28.0f, -2.0f, -1.0f));
		primaryPopups.put(HandPosition.Hand21, new TextPopup(HandPosition.Hand21, 28.0f, 28.0f, -2.0f, -1.0f));
		primaryPopups.put(HandPosition.Hand22, new TextPopup(HandPosition.Hand22, 28.0f, 28.0f, -2.0f, -1.0f));
		primaryPopups.put(HandPosition.Hand31, new TextPopup(HandPosition.Hand31, 28.0f, 28.0f, -2.0f, -1.0f));
		primaryPopups.put(HandPosition.Hand32, new TextPopup(HandPosition.Hand32, 28.0f, 28.0f, -2.0f, -1.0f));
		
		// Scales are Localizer strings passed to Float.parseFloat, so a non-numeric value throws
		// NumberFormatException here.
		smallResultFont = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("label.card.small.result.font.scale")), Localizer.getString("label.card.result.font"));
		smallResultFont.setColor(Color.valueOf("012245"));
		bigResultFont = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("label.card.big.result.font.scale")), Localizer.getString("label.card.result.font"));
		bigResultFont.setColor(Color.valueOf("012245"));
		// This is the same small-style key that setPopupText reads, so every result popup starts
		// in the small 28-high style.
		float offset = Float.parseFloat(Localizer.getString("label.card.result.small.y.offset"));
		secondaryPopups.put(HandPosition.Dealer, new TextPopup(HandPosition.Dealer, 104.0f, 28.0f, -2.0f, offset, 0.8f));
		secondaryPopups.put(HandPosition.Hand1, new TextPopup(HandPosition.Hand1, 104.0f, 28.0f, -2.0f, offset, 0.8f));
		secondaryPopups.put(HandPosition.Hand2, new TextPopup(HandPosition.Hand2, 104.0f, 28.0f, -2.0f, offset, 0.8f));
		secondaryPopups.put(HandPosition.Hand3, new TextPopup(HandPosition.Hand3, 104.0f, 28.0f, -2.0f, offset, 0.8f));
		secondaryPopups.put(HandPosition.Hand11, new TextPopup(HandPosition.Hand11, 104.0f, 28.0f, -2.0f, offset, 0.8f));
		secondaryPopups.put(HandPosition.Hand12, new TextPopup(HandPosition.Hand12, 104.0f, 28.0f, -2.0f, offset, 0.8f));
		secondaryPopups.put(HandPosition.Hand21, new TextPopup(HandPosition.Hand21, 104.0f, 28.0f, -2.0f, offset, 0.8f));
		secondaryPopups.put(HandPosition.Hand22, new TextPopup(HandPosition.Hand22, 104.0f, 28.0f, -2.0f, offset, 0.8f));
		secondaryPopups.put(HandPosition.Hand31, new TextPopup(HandPosition.Hand31, 104.0f, 28.0f, -2.0f, offset, 0.8f));
		secondaryPopups.put(HandPosition.Hand32, new TextPopup(HandPosition.Hand32, 104.0f, 28.0f, -2.0f, offset, 0.8f));
		
		meterFont = ServiceLocator.getInstance().getFontCache().getFont(0.6f, "meters-35");
		meterFont.setColor(Color.valueOf("012245"));
	}

	@Override
	public Rectangle getCardBounds(HandPosition pos) {
		// Null for positions with no entry.
		return handBounds.get(pos);
	}
	
	@Override
	public Rectangle getSeatBounds(HandPosition pos) {
		return resultBounds.get(pos);
	}

	@Override
	public Vector2 getCardPosition(HandPosition pos) {
		Vector2 position = null;
		float x = 0, y = 0;
		
		List<CardSprite> cards = getCards(pos);
		// A seat with no list yields (0, 0); an empty but non-null list leaves the 10000 start
		// value and yields (5000, 0).
		if (cards == null) {
			position = new Vector2(0, 0);
		} else {
			x = 10000;
			float right = 0;
			synchronized (lock) {
				for (CardSprite card : cards) {
					float tx, ty;
					if (card.isMoving()) {
						tx = card.getTarget().x;
						ty = card.getTarget().y;
					} else {
						tx = card.getX();
						ty = card.getY();
					}
					if (tx < x) {
						x = tx;
					}
					if (tx + cardSize.x > right) {
						right = tx + cardSize.x;
					}
					if (ty + cardSize.y > y) {
						y = ty + cardSize.y;
					}
				}
			}
			position = new Vector2((x + right) / 2.0f, y);
		}
		return position;
	}

	@Override
	public Vector2 getSeatPosition(HandPosition pos) {
		Vector2 position = null;
		float x = 0, y = 0;
		
		List<CardSprite> cards = getCards(pos);
		x = 10000;
		synchronized (lock) {
			for (CardSprite card : cards) {
				float tx, ty;
				if (card.isMoving()) {
					tx = card.getTarget().x;
					ty = card.getTarget().y;
				} else {
					tx = card.getX();
					ty = card.getY();
				}
				if (tx < x) {
					x = tx;
				}
				if (ty + cardSize.y > y) {
					y = ty + cardSize.y;
				}
			}
		}
		position = new Vector2(x, y);
		return position;
	}

	@Override
	protected void startCardAnimation(CardSprite sprite) {
		// Receives the card that just finished moving, or the dealer's second card from addCards.
		synchronized (lock) {
			if (sprite != null) {
				TextPopup popup =  getPopup(sprite.getSeat());
				// The total is computed from the seat's sprites, so it counts cards already shown
				// at that seat.
				int total = Hand.computeTotal(getCards(sprite.getSeat()));
				popup.setText(Integer.toString(total));
				Round round = (Round) GameState.getInstance().getCurrentTable();
				Hand hand = round.getHand(sprite.getSeat());
				// A result label is added only when the round's hand status is Blackjack or Bust:
				// total 21 shows the blackjack label, over 21 the bust label, both in small style.
				if (hand.getStatus() != null && (hand.getStatus().equals(HandStatus.Blackjack) || hand.getStatus().equals(HandStatus.Bust))) {
					if (total == 21  || total > 21) {
						if (total == 21) {
							setPopupText(hand.getSeat(), Localizer.getString("label.card.result.blackjack"), false);
						} else if (total > 21) {
							setPopupText(hand.getSeat(), Localizer.getString("label.card.result.bust"), false);
						}
					}
			
				}
			}
			// Chain step: this runs even for a null sprite, and an empty queue ends the deal while
			// otherwise the next card is placed and its listener calls back here.
			if (pendingCards.size() == 0) {
				completeQueue();
			} else {
				placeCard(pendingCards.poll());
			}
		}
	}
	
	/**
	 * big selects the taller 41 px big style; otherwise the popup is 28 px high with the
	 * small offset.
	 */
	@Override
	public void setPopupText(HandPosition pos, String text, boolean big) {
		// Both styles keep the current width and re-read the y offset from Localizer on each call.
		TextPopup popup = getSecondaryPopup(pos);
		popup.setText(text);
		if (big) {
			popup.setSize(popup.getWidth(), 41);
			popup.setOffsetY(Float.parseFloat(Localizer.getString("label.card.result.big.y.offset")));
			popup.setBig(true);
		} else {
			popup.setSize(popup.getWidth(), 28);
			popup.setOffsetY(Float.parseFloat(Localizer.getString("label.card.result.small.y.offset")));
			popup.setBig(false);
		}
	}

	@Override
	public void addCards(List<CardSprite> sprites) {
		// Flips the dealer's last card face up and starts the chain with the dealer's second card,
		// so the dealer needs at least two sprites.
		synchronized (lock) {
			animating = true;
			List<CardSprite> dealerCards = getCards(HandPosition.Dealer);
			dealerCards.get(dealerCards.size() - 1).setFaceDown(false);
			pendingCards.addAll(sprites);
			startCardAnimation(dealerCards.get(1));
		}
	}

	private void placeCard(CardSprite card) {
		// Adds the card to its seat, then recomputes the layout for all of the seat's cards
		// because the spacing depends on the count.
		Rectangle bounds = getCardBounds(card.getSeat());
		cards.add(card);
		List<CardSprite> seatCards = cardsByPosition.get(card.getSeat());
		if (seatCards == null) {
			seatCards = new ArrayList<CardSprite>();
			cardsByPosition.put(card.getSeat(), seatCards);
		}
		seatCards.add(card);
		card.setIndex(seatCards.size());
		float offset;
		Vector2 size = getCardSize();
		Vector2 shoe = getShoePosition();
		Vector2 seat = null;
		int mid = -1;
		float rowOffset = 0.0f;
		// Dealer cards sit side by side without overlap while they fit; in width 362 that is up to
		// 5 cards, and 3 cards start at x 371, y 415.
		if (card.getSeat().equals(HandPosition.Dealer) && seatCards.size() * size.x <= bounds.getWidth()) {
			seat = new Vector2(bounds.x + ((bounds.width - (seatCards.size() * size.x)) / 2.0f), 
					bounds.y + ((bounds.height - size.y) / 2.0f));
			offset = size.x;
		} else {
			// Player cards first try half overlap (35 px), which fits while n * 35 + 70 <= width:
			// up to 5 cards in a 250-wide seat and 2 in a 140-wide split seat.
			offset = size.x / 2.0f;
			float extended = size.x / 3.0f;
			if (seatCards.size() * offset + size.x <= bounds.width) {
				seat = new Vector2(bounds.x + ((bounds.width - (size.x + (seatCards.size() - 1) * offset)) / 2.0f), bounds.y + ((bounds.height - size.y) / 2.0f));
			} else if (seatCards.size() * extended + size.x <= bounds.width) {
				seat = new Vector2(bounds.x + ((bounds.width - (size.x + (seatCards.size() - 1) * extended)) / 2.0f), 
						bounds.y + ((bounds.height - size.y) / 2.0f));
				offset = extended;
			} else {
				offset = size.x / 2.0f;
				float spread = size.x * 0.0625f;
				rowOffset = size.y / 2.55f;
				// Two rows: the first row holds size / 2 cards, and the second row is shifted by
				// size.y / 2.55 (about 39.2 px). Example: 4 cards in a 140-wide seat give mid 2,
				// and 2 * 35 + 70 = 140 needs no tightening, so the row starts 17.5 px in.
				mid = seatCards.size() / 2;
				// Two rows: tighten the spacing until the first row fits the seat
				while (mid * offset + size.x > bounds.width) {
					// Each pass narrows the spacing by 1/16 of the card width (4.375 px).
					offset -= spread;
				}
				seat = new Vector2(bounds.x + ((bounds.width - (size.x + (mid - 1) * offset)) / 2.0f), bounds.y);
			}
		}
		// Each new card starts at the shoe at 0.2 scale before it is animated to its slot.
		card.setBounds(shoe.x, shoe.y, size.x, size.y);
		card.setScale(0.2f);
		// The new listener is stored under a fresh tag, and all the seat's cards carry that tag as
		// target id; pendingClearId keeps the latest tag.
		int tag = IdGenerator.getInstance().nextInt(Integer.MAX_VALUE);
		callbacks.put(tag, new NextCardListener(this));
		pendingClearId = tag;
		ServiceLocator.getInstance().getAudioService().playSound("data/sfx/card_deal.mp3");
		float x = 0;
		int z = 1;
		int count = 0;
		for (CardSprite other : seatCards) {
			other.setTargetId(tag);
			other.animateTo(new Vector2(seat.x + x, seat.y), -1.0f, 1.0f, 0.325f, false);
			other.setZOrder(z);
			x += offset;
			count++;
			// Outside the two-row case mid is -1 and never matches, so only one row is built;
			// otherwise the rest go to a second row at z-order 2.
			if (count == mid) {
				x = 0;
				z = 2;
				seat = new Vector2(seat.x, seat.y + rowOffset);
			}
		}
	}

	/**
	 * Splitting works only for Hand1, Hand2 and Hand3; any other position resets animating and
	 * returns. The seat needs two sprites, and both new model hands need at least two cards.
	 */
	public void splitHand(HandPosition pos) {
		synchronized (lock) {
			Hand newHand3;
			Hand newHand4;
			animating = true;
			Round round = (Round) GameState.getInstance().getCurrentTable();
			if (pos.equals(HandPosition.Hand1)) {
				newHand3 = round.getHand(HandPosition.Hand11);
				newHand4 = round.getHand(HandPosition.Hand12);
			} else if (pos.equals(HandPosition.Hand2)) {
				newHand3 = round.getHand(HandPosition.Hand21);
				newHand4 = round.getHand(HandPosition.Hand22);
			} else if (pos.equals(HandPosition.Hand3)) {
				newHand3 = round.getHand(HandPosition.Hand31);
				newHand4 = round.getHand(HandPosition.Hand32);
			} else {
				animating = false;
				return;
			}
			
			List<CardSprite> seatCards = getCards(newHand3.getSeat());
			if (seatCards == null) {
				seatCards = new ArrayList<CardSprite>();
				cardsByPosition.put(newHand3.getSeat(), seatCards);
			}
			List<CardSprite> otherCards = getCards(newHand4.getSeat());
			if (otherCards == null) {
				otherCards = new ArrayList<CardSprite>();
				cardsByPosition.put(newHand4.getSeat(), otherCards);
			}
			
			List<CardSprite> splitCards = getCards(pos);
			CardSprite firstCard = splitCards.get(0);
			CardSprite secondCard = splitCards.get(1);
			
			// The new sprites come from each split hand's second model card, with newHand4's
			// queued first.
			CardSprite firstNewCard = new CardSprite(newHand4.getCards().get(1), newHand4.getSeat());
			CardSprite secondNewCard = new CardSprite(newHand3.getCards().get(1), newHand3.getSeat());
			List<CardSprite> newCards = new ArrayList<CardSprite>();
			newCards.add(firstNewCard);
			newCards.add(secondNewCard);
			
			// The original second card goes to the first split seat and the first card to the
			// other.
			seatCards.add(secondCard);
			otherCards.add(firstCard);
			
			splitCards.clear();
			TextPopup textPopup = primaryPopups.get(pos);
			// Null text makes drawOverlay reset this popup's position.
			textPopup.setText(null);
			
			Vector2 cardSize = this.cardSize;
			Rectangle splitBounds = getCardBounds(newHand3.getSeat());
			Rectangle otherBounds = getCardBounds(newHand4.getSeat());
			// Moved cards are centred in the split seat; for Hand11 (816, 320, 140, 130) that is x
			// 851, y 335.
			float centerX = splitBounds.x + (splitBounds.width / 2.0f) - (cardSize.x / 2.0f);
			float otherX = otherBounds.x + (otherBounds.width / 2.0f) - (cardSize.x / 2.0f);
			float centerY = splitBounds.y + (splitBounds.height / 2.0f) - (cardSize.y / 2.0f);
			float otherY = otherBounds.y + (otherBounds.height / 2.0f) - (cardSize.y / 2.0f);
			Rectangle newBounds = new Rectangle(centerX, centerY, cardSize.x, cardSize.y);
			Rectangle otherNewBounds = new Rectangle(otherX, otherY, cardSize.x, cardSize.y);
			
			secondCard.animateTo(new Vector2(newBounds.x, centerY), -1.0f, -1.0f, 0.25f, false);
			firstCard.animateTo(new Vector2(otherNewBounds.x, otherY), -1.0f, -1.0f, 0.25f, false);
			
			queueAnimations(newCards);
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Each font is nulled after disposal, so a second dispose call skips it.
		if (meterFont != null) {
			meterFont.dispose();
			meterFont = null;
		}
		if (smallResultFont != null) {
			smallResultFont.dispose();
			smallResultFont = null;
		}
		if (bigResultFont != null) {
			bigResultFont.dispose();
			bigResultFont = null;
		}
	}
}
