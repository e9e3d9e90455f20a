package com.norvario.mobilecountyalsheriff;

/**
 * A feed to read: the address to fetch and the type code that picks SourceParser's parser.
 */
public class Source {

	private int type;
	private String source;

	public Source(int type, String source) {
		this.type = type;
		this.source = source;
	}

	public int getType() {
		return type;
	}

	public String getSource() {
		return source;
	}
}
