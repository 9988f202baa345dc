/*
 * Carries no data. When it is posted, DaysWeekView.onHighlightDayEvent re-reads the menu bar's
 * selected day and recolors each label.
 */
package de.zenletor.smartcity.uielements;

public final class HighlightDayEvent {
    public HighlightDayEvent() {}
}
