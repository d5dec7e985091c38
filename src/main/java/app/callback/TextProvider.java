/*
 * Supplies two strings, a primary and a secondary, through getters.
 */
package app.callback;

public interface TextProvider {

    String getPrimary();

    String getSecondary();
}
