/*
 * String identifiers for achievements and score boards, kept as constants on an interface so that
 * callers write AchievementIds.NAME. Each value is the constant name in lower case, and this
 * string is what gets passed to the Achievements calls.
 */
package com.almetro.framework.services.achievements;

public interface AchievementIds
{
   public static final String MILLION_MANIA = "million_mania";
   public static final String MULTI_MILLIONS = "multi_millions";

   public static final String BANKING_BILLIONS = "banking_billions";

   public static final String SUPER_UNLOCKERS = "super_unlockers";

   /**
    * The MOST_, HIGHEST_ and LONGEST_ ids name counted totals; ShareCompleteListener passes
    * MOST_SCORES_SHARED to submitScore along with the running share count.
    */
   public static final String MOST_POINTS = "most_points";
   public static final String MOST_HANDS_PLAYED = "most_hands_played";
   public static final String MOST_HANDS_WON = "most_hands_won";
   public static final String HIGHEST_AVERAGE_BET = "highest_average_bet";
   public static final String MOST_BLACKJACKS = "most_blackjacks";
   public static final String MOST_DOUBLES = "most_doubles";
   public static final String MOST_SURRENDERS = "most_surrenders";
   public static final String LONGEST_WINNING_STREAK = "longest_winning_streak";
   public static final String MOST_SPLIT_HANDS = "most_split_hands";

   public static final String MOST_TABLES_UNLOCKED = "most_tables_unlocked";
   public static final String MOST_SCORES_SHARED = "most_scores_shared";

   /**
    * These ids name one-off unlocks; ShareCompleteListener passes SHARING_IS_CARING to unlock
    * after a successful share.
    */
   public static final String BEGINNERS_LUCK = "beginners_luck";
   public static final String DOUBLED_WINNER = "doubled_winner";
   public static final String PUSHING_YOUR_LUCK = "pushing_your_luck";
   public static final String SAFE_MONEY = "safe_money";
   public static final String SURRENDER_REWARD = "surrender_reward";
   public static final String VIRGIN_HIGH_ROLLER = "virgin_high_roller";
   public static final String SPLITTING_LUCKY = "splitting_lucky";
   public static final String LUCKY_STREAK = "lucky_streak";
   public static final String DOUBLE_BLACKJACK = "double_blackjack";
   public static final String TRIPLE_BLACKJACK = "triple_blackjack";
   public static final String MULTI_HAND_WINNER = "multi_hand_winner";
   public static final String SHARING_IS_CARING = "sharing_is_caring";

   /**
    * Renaming any value here changes the id sent at every call site that uses the constant.
    */
   public static final String WINNING_100 = "winning_100";
   public static final String FIRST_POT_OF_GOLD = "first_pot_of_gold";

   public static final String BLACKJACK_100 = "blackjack_100";
}
