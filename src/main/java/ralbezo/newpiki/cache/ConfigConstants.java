/*
 * Cache size limits in bytes; the memory limit is a quarter of the runtime's maximum heap.
 */
package ralbezo.newpiki.cache;

public class ConfigConstants {

	public static final int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024; //40MB
	private static final int MAX_HEAP_SIZE = (int) (Runtime.getRuntime().maxMemory());
	public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

}
