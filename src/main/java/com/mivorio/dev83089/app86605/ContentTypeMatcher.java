package com.mivorio.dev83089.app86605;

import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

/** Tells whether a response's content type, without its parameters, is one of a list. */
final class ContentTypeMatcher
{
	static boolean matches(URLConnection connection, List types)
	{
		String type = connection.getContentType();
		if (type == null)
			return false;
		int semicolon = type.indexOf(';');
		if (semicolon >= 0)
			type = type.substring(0, semicolon);
		// For example, "Text/HTML; charset=UTF-8" becomes "text/html"; list entries must already
		// be lower-case.
		return types.contains(type.trim().toLowerCase(Locale.US));
	}
}
