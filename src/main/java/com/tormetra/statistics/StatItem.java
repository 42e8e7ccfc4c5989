/*
 * Immutable holder for one aggregated statistics row: the summed value and row count for a bid,
 * key and name, plus the event type.
 */
package com.tormetra.statistics;

final class StatItem {

	public final String bid;

	public final String key;

	public final int type;

	public final String name;

	public final float value;

	public final int count;

	public StatItem(String bid, String key, int type, String name, float value, int count) {
		this.bid = bid;
		this.key = key;
		this.type = type;
		this.name = name;
		this.value = value;
		this.count = count;
	}

	/**
	 * Equality and hashCode use only bid and key, so rows that differ only in name or type compare
	 * equal and share one value list when used as a map key.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		StatItem that = (StatItem) o;

		if (bid != null ? !bid.equals(that.bid) : that.bid != null) {
			return false;
		}
		return key != null ? key.equals(that.key) : that.key == null;
	}

	@Override
	public int hashCode() {
		int result = bid != null ? bid.hashCode() : 0;
		result = 31 * result + (key != null ? key.hashCode() : 0);
		return result;
	}

}
