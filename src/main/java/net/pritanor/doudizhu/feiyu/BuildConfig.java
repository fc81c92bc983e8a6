package net.pritanor.doudizhu.feiyu;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
