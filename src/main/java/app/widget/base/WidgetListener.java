package app.widget.base;

/**
 * Type of the AppConfig.widgetListener slots; nothing calls them yet.
 */
public interface WidgetListener {
}
