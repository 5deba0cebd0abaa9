package jp.co.lanvebex.wifisetting;

// Remnant of the base app: only start(5), which nothing in this app calls, uses it.
public class ViewSSIDList {

	public void update( boolean flag ) {
	}
}
