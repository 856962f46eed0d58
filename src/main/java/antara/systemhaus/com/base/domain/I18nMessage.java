package antara.systemhaus.com.base.domain;

/**
 * The builder a Message returns to with end().
 */
public class I18nMessage {
}
