package app.media.loader;

/** 选中标识 */
public interface SelectionMarker {
	//	目前只是一个空定义的内容
}
