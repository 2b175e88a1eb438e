package app.event;

public class CircleReloadEvent {
}
