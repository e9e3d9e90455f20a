/*
 * Contract for turning a feed into a list of Message objects.
 */
package com.norvario.mobilecountyalsheriff;

import java.util.List;

public interface FeedParser {
	List<Message> parse();
}
