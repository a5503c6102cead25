/**
 * Holds a byte array, an id and a start/end range, and rescales all of them in place through a
 * SampleRateConverter. The three transform methods differ only in the constant arguments they pass
 * to the converter, and each returns this so calls can chain.
 */
public class DataSlice extends BaseNode {

	public int start;
	public byte[] data;
	public int id;
	int end;
	public boolean flagged;

	public DataSlice transformInPlace(SampleRateConverter transformer) {
		data = transformer.resampleWithCheck(data, 1202166289);
		id = transformer.scaleLength(id, 715273606);
		// An empty range stays empty: one offset is scaled and assigned to both ends.
		if (start == end) {
			start = end = transformer.scaleOffset(start, 192690147);
		} else {
			start = transformer.scaleOffset(start, -30581312);
			end = transformer.scaleOffset(end, -82636111);
			// If scaling collapses a non-empty range to one point, start is pulled back by one;
			// e.g. 10..11 both scaling to 5 gives 4..5.
			if (start == end) {
				--start;
			}
		}

		return this;
	}

	DataSlice(int id, byte[] data, int start, int end) {
		this.id = id;
		this.data = data;
		this.start = start;
		this.end = end;
	}

	DataSlice(int id, byte[] data, int start, int end, boolean flagged) {
		this.id = id;
		this.data = data;
		this.start = start;
		this.end = end;
		this.flagged = flagged;
	}

	public DataSlice transformForward(SampleRateConverter transformer) {
		data = transformer.resampleWithCheck(data, 165280098);
		id = transformer.scaleLength(id, 715273606);
		if (start == end) {
			start = end = transformer.scaleOffset(start, -1996870932);
		} else {
			start = transformer.scaleOffset(start, -1769581018);
			end = transformer.scaleOffset(end, 176699393);
			if (start == end) {
				--start;
			}
		}

		return this;
	}

	public DataSlice transformBackward(SampleRateConverter transformer) {
		data = transformer.resampleWithCheck(data, 160754994);
		id = transformer.scaleLength(id, 715273606);
		if (start == end) {
			start = end = transformer.scaleOffset(start, 149890453);
		} else {
			start = transformer.scaleOffset(start, -1660716684);
			end = transformer.scaleOffset(end, -1190618470);
			if (start == end) {
				--start;
			}
		}

		return this;
	}
}
