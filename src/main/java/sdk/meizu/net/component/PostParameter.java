/*
 * Holds a request parameter as a name and a text value; the numeric constructors store
 * String.valueOf, so 3 becomes "3" and 1.5 becomes "1.5". Equality, hashing and ordering all use
 * both name and value.
 */
package sdk.meizu.net.component;

import java.io.Serializable;

public class PostParameter implements Serializable, Comparable<PostParameter> {
	private static final long serialVersionUID = -8708108746980739212L;
	String name;
	String value;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public PostParameter(String name, double value) {
		this.name = name;
		this.value = String.valueOf(value);
	}

	public PostParameter(String name, int value) {
		this.name = name;
		this.value = String.valueOf(value);
	}

	public PostParameter(String name, long value) {
		this.name = name;
		this.value = String.valueOf(value);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		// Both fields must be non-null, or hashCode, equals and compareTo throw
		// NullPointerException.
		return this.name.hashCode() * 31 + this.value.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (this == o)
			return true;
		if (o instanceof PostParameter) {
			PostParameter other = (PostParameter) o;
			if (this.name.equals(other.name) && this.value.equals(other.value))
				return true;
		}
		return false;
	}

	@Override
	public int compareTo(PostParameter that) {
		int compared;
		compared = this.name.compareTo(that.name);
		if (0 == compared) {
			compared = this.value.compareTo(that.value);
		}
		return compared;
	}

}
