/*
 * Holds one privilege's name, id, expiry date and description as plain strings, plus the
 * DecoratedItem that shows it. Every field starts null, and each setter just replaces its value.
 */
package unnamed;

public final class PrivilegeInfo {
	private String name;
	private String id;
	private String expireDate;
	private String description;
	/**
	 * Stored by reference only; setting it changes neither the widget nor the text fields.
	 */
	private DecoratedItem button;
	
	public PrivilegeInfo(){
		name = null;
		id = null;
		expireDate = null;
		description = null;
		button = null;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getExpireDate() {
		return expireDate;
	}

	public final void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}
	
	public final DecoratedItem getButton(){
		return button;
	}
	
	public final void setButton( DecoratedItem btn ){
		button = btn;
	}
}
