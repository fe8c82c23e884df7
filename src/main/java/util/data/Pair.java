package util.data;

/** A pair of values.
 */
public class Pair<A, B> {

	public A _1;
	public B _2;

	public Pair(A _1, B _2) {
		this._1 = _1;
		this._2 = _2;
	}
}
