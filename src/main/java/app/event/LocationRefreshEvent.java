/*
 * A data-free marker class, told apart from other events only by type.
 */
package app.event;

public class LocationRefreshEvent {
}
