/* Stand-in for nachos' Chip (not served here): one chip of a NachoTextView. */
package com.hootsuite.nachos.chip;

/** A chip in a {@link com.hootsuite.nachos.NachoTextView}. */
public interface Chip {

    /** The chip's text, as it stands in the field. */
    CharSequence getText();
}
