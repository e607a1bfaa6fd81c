/*
 * Holds one deferred request for a WebViewContainer: its URL, an optional POST body and a type
 * code that runPendingTask reads as 1 for load, 2 for post and 3 for reload.
 */
package net.lantemex.tools.progress;

class PendingTask {
	
	final WebViewContainer owner;
	
	String url;	
	byte[] postData;	
	int type;	

	PendingTask(WebViewContainer owner) {
		this.owner = owner;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WebLastTaskObject [urlString=");
		builder.append(url);
		builder.append(", postData=");
		builder.append(postData);
		builder.append(", type=");
		builder.append(type);
		builder.append("]");
		return builder.toString();
	}
}
