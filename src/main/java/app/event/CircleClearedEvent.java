/*
 * An empty marker class: receivers react to its type, since it carries no data.
 */
package app.event;

public class CircleClearedEvent {
}
