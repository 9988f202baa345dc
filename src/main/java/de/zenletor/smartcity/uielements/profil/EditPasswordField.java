/*
 * Identifies which of the three password inputs a given text watcher is attached to.
 */
package de.zenletor.smartcity.uielements.profil;

public enum EditPasswordField {
  CURRENT,
  NEW,
  NEW_REPEATED
}
