/*
 * Decides whether a run of text should be laid out right to left, wherever a
 * TextDirectionHeuristicCompat is expected. Every public heuristic goes through
 * BaseHeuristic.isRtl, which checks the bounds, runs its DirectionCheck over the range and turns
 * the result code into a boolean. When there is no check, or the check finds no strong character,
 * the subclass fallback decides. That fallback is a fixed flag in ForcedDirectionHeuristic and the
 * default locale's layout direction in LocaleHeuristic. The checks share three result codes,
 * produced from Character directionality values by the two static mapping methods.
 */
package app.text;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextUtilsCompat;

import java.nio.CharBuffer;
import java.util.Locale;

public final class TextDirectionHeuristics {
    /**
     * LTR and RTL have no check, so isRtl returns the fixed flag for any valid range without
     * reading the text.
     */
    public static final TextDirectionHeuristicCompat LTR = new ForcedDirectionHeuristic(null, false);
    public static final TextDirectionHeuristicCompat RTL = new ForcedDirectionHeuristic(null, true);
    /**
     * These decide by the first strong character, counting explicit embedding and override marks.
     * The flag applies only when no strong character is found.
     */
    public static final TextDirectionHeuristicCompat FIRST_STRONG_LTR = new ForcedDirectionHeuristic(FirstStrongCheck.INSTANCE, false);
    public static final TextDirectionHeuristicCompat FIRST_STRONG_RTL = new ForcedDirectionHeuristic(FirstStrongCheck.INSTANCE, true);
    /**
     * Returns true if any right-to-left letter appears and false if only left-to-right letters
     * appear. It also returns false when no character is strong.
     */
    public static final TextDirectionHeuristicCompat ANY_STRONG_LTR = new ForcedDirectionHeuristic(AnyStrongCheck.RTL_INSTANCE, false);
    /**
     * Ignores the text and follows the layout direction of Locale.getDefault() at the moment of
     * each call.
     */
    public static final TextDirectionHeuristicCompat LOCALE = LocaleHeuristic.INSTANCE;

    // Results of a direction check.
    private static final int STRONG_RTL = 0;
    private static final int STRONG_LTR = 1;
    /**
     * checkRtl and the mapping methods use the literals 0, 1 and 2 for these constants, so the
     * values must stay as they are.
     */
    private static final int UNKNOWN = 2;

    /**
     * start and count mark the range to scan. An implementation returns one of the three codes
     * above.
     */
    private interface DirectionCheck {
        int strength(CharSequence text, int start, int count);
    }

    // Returns the looked-for direction as soon as it is seen; otherwise the opposite one if any strong character was found.
    private static class AnyStrongCheck implements DirectionCheck {
        static final AnyStrongCheck RTL_INSTANCE = new AnyStrongCheck(true);
        /**
         * When true, right to left is the direction that ends the scan at once.
         */
        private final boolean defaultRtl;

        private AnyStrongCheck(boolean defaultRtl) {
            this.defaultRtl = defaultRtl;
        }

        @Override
        public int strength(CharSequence charSequence, int start, int count) {
            int end = start + count;
            int defaultDirection = UNKNOWN;
            while (start < end) {
                // mapStrongResult ignores embedding and override marks, so only letters with an
                // inherent direction count here.
                switch (mapStrongResult(Character.getDirectionality(charSequence.charAt(start)))) {
                    case STRONG_LTR:
                        if (!defaultRtl) {
                            return STRONG_LTR;
                        }
                        // With defaultRtl true, a left-to-right letter is remembered and the scan
                        // goes on, falling through to the UNKNOWN case's break. For example, "ab"
                        // followed by a Hebrew letter returns STRONG_RTL at that letter.
                        defaultDirection = STRONG_LTR;
                    case UNKNOWN:
                        break;
                    case STRONG_RTL:
                        if (!defaultRtl) {
                            defaultDirection = STRONG_RTL;
                            break;
                        }
                        return STRONG_RTL;
                }
                start++;
            }
            if (defaultDirection == UNKNOWN) {
                return UNKNOWN;
            }
            // Reached only after a strong character of the opposite direction was seen, so that
            // opposite code is returned. With defaultRtl true, the text "abc" ends here as
            // STRONG_LTR.
            return defaultRtl ? STRONG_LTR : STRONG_RTL;
        }
    }

    private static class FirstStrongCheck implements DirectionCheck {
        static final FirstStrongCheck INSTANCE = new FirstStrongCheck();

        @Override
        public int strength(CharSequence charSequence, int start, int count) {
            int end = start + count;
            int result = UNKNOWN;
            // Reuses the count parameter as the index, because the end is already saved. The
            // loop stops at the first character that maps to a strong result.
            for (count = start; count < end && result == UNKNOWN; count++) {
                // mapDirectionality treats embedding and override marks as strong, while digits,
                // spaces and punctuation give UNKNOWN. For "12 abc", the 1, the 2 and the space
                // give UNKNOWN, and the 'a' gives STRONG_LTR.
                result = mapDirectionality(Character.getDirectionality(charSequence.charAt(count)));
            }
            // An empty range (count 0) skips the loop and returns UNKNOWN, which leaves the choice
            // to the fallback.
            return result;
        }
    }

    private static class LocaleHeuristic extends BaseHeuristic {
        static final LocaleHeuristic INSTANCE = new LocaleHeuristic();

        LocaleHeuristic() {
            super(null);
        }

        @Override
        protected boolean isRtlFallback() {
            // 1 is the right-to-left value that TextUtilsCompat returns for a layout direction.
            return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        }

    }

    private static class ForcedDirectionHeuristic extends BaseHeuristic {
        private final boolean forceRtl;

        ForcedDirectionHeuristic(DirectionCheck check, boolean forceRtl) {
            super(check);
            this.forceRtl = forceRtl;
        }

        @Override
        protected boolean isRtlFallback() {
            return forceRtl;
        }

    }

    private static abstract class BaseHeuristic implements TextDirectionHeuristicCompat {
        private final DirectionCheck check;

        BaseHeuristic(DirectionCheck check) {
            this.check = check;
        }

        @Override
        public boolean isRtl(char[] array, int start, int count) {
            // Wraps the array without copying it and reuses the CharSequence overload, which does
            // the bounds checks.
            return isRtl(CharBuffer.wrap(array), start, count);
        }

        @Override
        public boolean isRtl(CharSequence s, int start, int count) {
            // A valid range has start >= 0, count >= 0 and start + count <= length. The last test
            // is written as length - count < start, which cannot overflow the way start + count
            // can. Example: length 5, start 3 and count 3 give 2 < 3, so the call throws.
            if (s == null || start < 0 || count < 0 || s.length() - count < start) {
                throw new IllegalArgumentException();
            }
            if (check == null) {
                return isRtlFallback();
            }
            return checkRtl(s, start, count);
        }

        private boolean checkRtl(CharSequence charSequence, int start, int count) {
            // 0 is STRONG_RTL and 1 is STRONG_LTR. UNKNOWN goes to the subclass's fallback.
            switch (check.strength(charSequence, start, count)) {
                case 0:
                    return true;
                case 1:
                    return false;
                default:
                    return isRtlFallback();
            }
        }

        protected abstract boolean isRtlFallback();
    }

    /**
     * Character directionality 0 is LEFT_TO_RIGHT, and 1 and 2 are RIGHT_TO_LEFT and
     * RIGHT_TO_LEFT_ARABIC. Every other value, including embedding and override marks, maps to
     * UNKNOWN.
     */
    static int mapStrongResult(int directionality) {
        switch (directionality) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 0;
            default:
                return 2;
        }
    }

    static int mapDirectionality(int directionality) {
        switch (directionality) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 0;
            default:
                // 14 and 15 are the left-to-right embedding and override marks, and 16 and 17 are
                // the right-to-left ones. This makes explicit formatting characters count as
                // strong in this mapping.
                switch (directionality) {
                    case 14:
                    case 15:
                        return 1;
                    case 16:
                    case 17:
                        return 0;
                    default:
                        return 2;
                }
        }
    }

}
