/*
 * Base entity holding a database id. Equality and hashing use only the id, so two objects with the
 * same id but different URLs compare equal.
 */
package com.fenretec.sdk.server_track.model;

public class ModelBase {

	protected long id;

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "ModelBase [id=" + id + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XORing its high and low halves; id 5 gives 31 + 5 =
		// 36.
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (!(obj instanceof ModelBase)) return false;
		ModelBase other = (ModelBase) obj;
		if (id != other.id) return false;
		return true;
	}

}
