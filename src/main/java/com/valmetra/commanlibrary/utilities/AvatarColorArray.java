/*
 * Builds avatar data for a person: up to two uppercase initials and a hex background colour string
 * chosen from the first letter of the first name. GetAvatarInfo computes both and wraps them in
 * the nested AvatarDetails holder, and nothing is kept between calls. For example, ("ana", "lee")
 * gives the initials "AL" with the colour listed for 'A'. A null or blank first name gives "N/A".
 */
package com.valmetra.commanlibrary.utilities;

public class AvatarColorArray {

    static String TAG = AvatarColorArray.class.getSimpleName();

    public static AvatarDetails GetAvatarInfo(String FirstName, String LastName) {
        // This starting colour is kept only when the first letter is X or Y, since those cases
        // assign nothing.
        String avatarcolor = "#B49255";
        String AvatarName = "";
        // The last name is read only when the first name has non-blank text; a blank first name
        // ignores the last name entirely.
        if (FirstName != null && !FirstName.trim().equals("")) {
            // Uses the first character as given, without trimming, so "  ana" yields a space as
            // its initial and falls to the default colour.
            AvatarName = Character.toString(FirstName.toUpperCase().charAt(0));
            if (LastName != null && !LastName.trim().equals("")) {
                AvatarName += Character.toString(LastName.toUpperCase().charAt(0));
            }

            // Upper-casing first means "b" and "B" map to the same colour.
            switch (FirstName.toUpperCase().charAt(0)) {
                case 'A':
                    avatarcolor = "#1ABC9C";
                    break;
                case 'B':
                    avatarcolor = "#16A085";
                    break;
                case 'C':
                    avatarcolor = "#F1C40F";
                    break;
                case 'D':
                    avatarcolor = "#F39C12";
                    break;
                case 'E':
                    avatarcolor = "#2ECC71";
                    break;
                case 'F':
                    avatarcolor = "#27AE60";
                    break;
                case 'G':
                    avatarcolor = "#C1BB49";
                    break;
                case 'H':
                    avatarcolor = "#D35400";
                    break;
                case 'I':
                    avatarcolor = "#3498DB";
                    break;
                case 'J':
                    avatarcolor = "#2980B9";
                    break;
                case 'K':
                    avatarcolor = "#E74C3C";
                    break;
                case 'L':
                    avatarcolor = "#C0392B";
                    break;
                case 'M':
                    avatarcolor = "#9B59B6";
                    break;
                case 'N':
                    avatarcolor = "#8E44AD";
                    break;
                case 'O':
                    avatarcolor = "#BDC3C7";
                    break;
                case 'P':
                    avatarcolor = "#34495E";
                    break;
                case 'Q':
                    avatarcolor = "#2C3E50";
                    break;
                case 'R':
                    avatarcolor = "#95A5A6";
                    break;
                case 'S':
                    avatarcolor = "#7F8C8D";
                    break;
                case 'T':
                    avatarcolor = "#EC87BF";
                    break;
                case 'U':
                    avatarcolor = "#D870AD";
                    break;
                case 'V':
                    avatarcolor = "#F69785";
                    break;
                case 'W':
                    avatarcolor = "#9BA37E";
                    break;
                // X and Y assign nothing and keep the starting colour set above.
                case 'X':
                    break;
                case 'Y':
                    break;
                case 'Z':
                    avatarcolor = "#A94136";
                    break;
                // Digits, punctuation and letters outside A to Z land here.
                default:
                    avatarcolor = "#1ABC9C";
                    break;
            }
        } else {
            avatarcolor = "#1ABC9C";
            AvatarName = "N/A";
        }
        return new AvatarDetails(AvatarName, avatarcolor); // Name,Color code
    }


    /**
     * Plain holder for the result. The constructor takes the initials first and the colour second,
     * the reverse of the field order.
     */
    public static class AvatarDetails {
        public String mBackgroundColor;
        public String mTextInitial;

        public AvatarDetails(String textInitial, String backgroundColor) {
            mBackgroundColor = backgroundColor;
            mTextInitial = textInitial;
        }

    }

}
