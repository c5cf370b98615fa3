package com.norlelor.component.mm;

public final class R {
	private R() {}

	public static final class string {
		public static final int app_name = 2131558405;

		private string() {}
	}
}
