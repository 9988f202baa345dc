/*
 * Field-less marker that onEmptyItemReloadEvent answers by calling loadNews.
 */
package de.zenletor.smartcity.components.news.ottoevents;

public final class ReloadEvent {
}
