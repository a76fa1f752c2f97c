package com.zalbenor.endling.ui;

import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

/** MiniMessage rendering with simple {@code <placeholder>} substitution. */
public final class Messages {

    private static final MiniMessage MINI = MiniMessage.miniMessage();

    private Messages() { }

    /** Renders a MiniMessage template, substituting {@code <key>} placeholders before parsing. */
    public static Component render(String template, Map<String, String> placeholders) {
        // A null or empty template gives an empty component. When broadcast it still gets the
        // prefix.
        if (template == null || template.isEmpty()) return Component.empty();
        String resolved = template;
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            // Placeholders are replaced as plain text before parsing, so any tags inside a value
            // are parsed as markup. Replacement follows the map's iteration order.
            resolved = resolved.replace("<" + entry.getKey() + ">", entry.getValue());
        }
        return MINI.deserialize(resolved);
    }

    public static Component render(String template) {
        return render(template, Map.of());
    }

    /** Prepends the (already MiniMessage-formatted) prefix to a message. */
    public static Component prefixed(String prefix, Component body) {
        // With no prefix the body is returned as is.
        if (prefix == null || prefix.isEmpty()) return body;
        return MINI.deserialize(prefix).append(body);
    }
}
