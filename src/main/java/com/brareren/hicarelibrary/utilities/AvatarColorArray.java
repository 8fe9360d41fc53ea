/*
 * Builds a display avatar from a person's name: one or two upper-case initials plus a hex
 * background colour chosen by the first letter of the first name. GetAvatarInfo does all the work
 * and returns the pair in the nested AvatarDetails holder, whose public fields callers read
 * directly.
 */
package com.brareren.hicarelibrary.utilities;

public class AvatarColorArray {
    static String TAG = AvatarColorArray.class.getSimpleName();

    /**
     * Both names are trimmed, and only their first characters count. For example, first name "
     * anna " and last name "lee" give initials "AL" and colour "#1ABC9C" from the 'A' case. A
     * blank or null last name leaves a single initial. A blank or null first name yields "N/A"
     * with the same colour as 'A', even when a last name is given.
     */
    public static AvatarDetails GetAvatarInfo(String firstName, String lastName) {
        String textInitial = null;
        String backgroundColor = null;
        if (firstName != null && !firstName.trim().equals("")) {
            String name = firstName.trim();
            textInitial = Character.toString(name.toUpperCase().charAt(0));
            if (lastName != null && !lastName.trim().equals(""))
                textInitial += Character.toString(lastName.trim().toUpperCase().charAt(0));

            // The colour depends only on the first name's initial. Upper-casing uses the default
            // locale, so any character whose upper-case form is not A to Z, such as a digit or an
            // accented letter, falls to the default branch.
            switch (name.toUpperCase().charAt(0)) {
                case 'A':
                    backgroundColor = "#1ABC9C";
                    break;
                case 'B':
                    backgroundColor = "#16A085";
                    break;
                case 'C':
                    backgroundColor = "#F1C40F";
                    break;
                case 'D':
                    backgroundColor = "#F39C12";
                    break;
                case 'E':
                    backgroundColor = "#2ECC71";
                    break;
                case 'F':
                    backgroundColor = "#27AE60";
                    break;
                case 'G':
                    backgroundColor = "#C1BB49";
                    break;
                case 'H':
                    backgroundColor = "#D35400";
                    break;
                case 'I':
                    backgroundColor = "#3498DB";
                    break;
                case 'J':
                    backgroundColor = "#2980B9";
                    break;
                case 'K':
                    backgroundColor = "#E74C3C";
                    break;
                case 'L':
                    backgroundColor = "#C0392B";
                    break;
                case 'M':
                    backgroundColor = "#9B59B6";
                    break;
                case 'N':
                    backgroundColor = "#8E44AD";
                    break;
                case 'O':
                    backgroundColor = "#BDC3C7";
                    break;
                case 'P':
                    backgroundColor = "#34495E";
                    break;
                case 'Q':
                    backgroundColor = "#2C3E50";
                    break;
                case 'R':
                    backgroundColor = "#95A5A6";
                    break;
                case 'S':
                    backgroundColor = "#7F8C8D";
                    break;
                case 'T':
                    backgroundColor = "#EC87BF";
                    break;
                case 'U':
                    backgroundColor = "#D870AD";
                    break;
                case 'V':
                    backgroundColor = "#F69785";
                    break;
                case 'W':
                    backgroundColor = "#9BA37E";
                    break;
                case 'X':
                    backgroundColor = "#B49255";
                    break;
                case 'Y':
                    backgroundColor = "#B49255";
                    break;
                case 'Z':
                    backgroundColor = "#A94136";
                    break;
                default:
                    backgroundColor = "#1ABC9C";
            }


        } else {
            textInitial = "N/A";
            backgroundColor = "#1ABC9C";
        }
        return new AvatarDetails(textInitial, backgroundColor);
    }


    /**
     * The constructor takes the initials first and the colour second, the reverse of the field
     * declaration order. Swapped arguments still compile, because both are strings.
     */
    public static class AvatarDetails {
        public String mBackgroundColor, mTextInitial;

        public AvatarDetails(String textInitial, String backgroundColor) {
            mBackgroundColor = backgroundColor;
            mTextInitial = textInitial;
        }
    }
}
