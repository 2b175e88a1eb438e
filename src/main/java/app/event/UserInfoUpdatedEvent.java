/*
 * An empty class that signals by its type alone, with no payload.
 */
package app.event;

public class UserInfoUpdatedEvent {
}
