/*
 * An empty marker class whose type alone is the message to receivers.
 */
package app.event;

public class FenceChangedEvent {
}
