// Stands in for Shopify's graphql-support library (not served by any registry): the quoting of a
// string value written into query text.
package com.shopify.graphql.support;

public final class GraphQlEscaper {
    private GraphQlEscaper() {
    }

    /** Appends value as a GraphQL string literal: quoted, with quotes, backslashes and control characters escaped. */
    public static void appendQuotedString(StringBuilder query, String value) {
        query.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"': query.append("\\\""); break;
                case '\\': query.append("\\\\"); break;
                case '\n': query.append("\\n"); break;
                case '\r': query.append("\\r"); break;
                case '\t': query.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        query.append(String.format("\\u%04x", (int) c));
                    } else {
                        query.append(c);
                    }
            }
        }
        query.append('"');
    }
}
