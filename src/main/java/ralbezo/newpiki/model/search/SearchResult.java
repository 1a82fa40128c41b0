/*
 * Plain holder that pairs the content and editor parts of one search response.
 */
package ralbezo.newpiki.model.search;

public class SearchResult {
	public SearchContentsResult contents;
	public SearchEditorResult editors;

	
	public SearchContentsResult getContents() {
		return contents;
	}
	
	public SearchEditorResult getEditors() {
		return editors;
	}
	
	public void setContents(SearchContentsResult contents) {
		this.contents = contents;
	}
	
	/**
	 * Despite its name, this sets the editors field read by getEditors.
	 */
	public void setUserList(SearchEditorResult editors) {
		this.editors = editors;
	}
	
	@Override
	public String toString() {
		// Labels the output SearchIntegrationResult rather than the class name.
		return "SearchIntegrationResult{" +
				 "contents=" + this.contents +
				 ", editors=" + this.editors +
				 '}';
	}
}
