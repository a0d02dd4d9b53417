package unnamed;

import java.io.UnsupportedEncodingException;

public class TestMain {

	public static void main(String... args) throws UnsupportedEncodingException {
		byte[] b = "".getBytes("UTF-8");
		System.out.println("LENGTH ==== " + b.length);
	}
}
