/*
 * Defines a fixed set of tappable overlay tags, each tied to an image id, a group name, a position
 * given as fractions of a width and height, and a fallback link. TagOverlayManager registers some
 * of these constants and matches them by group and image id. It scales the two ratios by pixel
 * sizes to place an ImageView and keeps that view on the constant.
 */
package mobi.quarador.music.standard.util;

import android.widget.ImageView;

public enum MusicTag {
	MUSIC_001("1", "music_001", 0.54f, 0.42f, 
		"https://www.johnvarvatos.com/outerwear/#view-all/jv-collection-clothing-jackets-outerwear/jv-star-collection-clothing-jackets-outerwear"),
	MUSIC_002("2", "music_002", 0.48f, 0.45f, 
		"http://www.freepeople.com/shop/victorian-posey-shirt/?c=tops"),
	MUSIC_003("3", "music_003", 0.30f, 0.65f, 
		"http://www.lyst.com/shop/jeans/?product_overlay=rag-bone-skinny-jean-classic-dark-indigo&reason=feed-product"),
	MUSIC_004("4","music_004", 0.14f, 0.65f, 
		"http://www.amazon.com/TLZC-Womens-Peterpan-Patchwork-Chiffon/dp/B00L553B5U/ref=sr_1_174?s=apparel&ie=UTF8&qid=1447460131&sr=1-174&nodeID=7141123011&keywords=color+Collar+Shirt"),
	MUSIC_005("5", "music_005", 0.25f, 0.30f, 
		"http://www.amazon.com/60g-Adult-Feather-Boa-Green/dp/B004SVOQUW/ref=sr_1_1?s=apparel&ie=UTF8&qid=1403497685&sr=1-1&keywords=green+Feather"),
	MUSIC_006("6", "music_006", 0.37f, 0.40f, 
		"https://www.unifclothing.com/collections/mens/products/acab-bomber"),
	MUSIC_007("7", "music_007", 0.65f, 0.40f,
		"http://www.coach.com/coach-mens-leather-jackets-leather-racer/85899.html?cgid=men-clothing&dwvar_size=L&dwvar_color=BLK"),
	MUSIC_008("8","music_008", 0.65f, 0.62f, 
		"http://www.freepeople.com/shop/daisy-top/?PRODUCTOPTIONIDS=3EAEB383-8755-414F-9834-D356F32B8065&c=tops"),
	MUSIC_009("9","music_009", 0.25f, 0.30f, 
		"http://www.urbanoutfitters.com/urban/catalog/productdetail.jsp?id=36491595&category=W_SHOES_BOOTS"),
    /**
     * Repeats the ratios and link of MUSIC_005 under a different id and group.
     */
    MUSIC_0010("10","music_0010", 0.25f, 0.30f,
			"http://www.amazon.com/60g-Adult-Feather-Boa-Green/dp/B004SVOQUW/ref=sr_1_1?s=apparel&ie=UTF8&qid=1403497685&sr=1-1&keywords=green+Feather")

	;

	String imageId;
	String group;
	/**
	 * Multiplied by the x position passed to addTags: with an xPos of 1000, MUSIC_001 is shifted
	 * 0.54 * 1000 = 540 pixels.
	 */
	float xRatio;
	float yRatio;
	String url;
	/**
	 * Mutable state on an enum constant, so it is shared by every use of that tag; addTags removes
	 * the previous view before storing a new one.
	 */
	ImageView view = null;

	private MusicTag(String imageId, String group, float xRatio, float yRatio, String url) {
		this.imageId = imageId;
		this.group = group;
		this.xRatio = xRatio;
		this.yRatio = yRatio;
		this.url = url;
	}
}
