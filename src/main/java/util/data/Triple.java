package util.data;

/** A triple of values.
 */
public class Triple<A, B, C> {

	public A _1;
	public B _2;
	public C _3;

	public Triple(A _1, B _2, C _3) {
		this._1 = _1;
		this._2 = _2;
		this._3 = _3;
	}
}
