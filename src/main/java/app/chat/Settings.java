/*
 * Immutable holder of seventeen values: eight booleans, two AiProvider values and seven strings.
 * Changes are made by building a new instance through copy$default, whose bit mask picks which
 * fields carry over from an existing object and which come from the arguments. equals, hashCode
 * and toString cover all seventeen fields in constructor order, so two instances count as equal
 * only when every field matches.
 */
package app.chat;

import java.util.Objects;

public final class Settings
{
	public final boolean imageAnalysis;
	public final boolean messageAnalysis;
	public final boolean readAloud;
	public final boolean autoReplyGreetings;
	public final boolean translate;
	public final AiProvider provider;
	public final AiProvider imageProvider;
	public final boolean routeThroughNora;
	public final String userBrief;
	/**
	 * Records only whether a key is present; no key text is held in this class.
	 */
	public final boolean hasOpenAiKey;
	public final boolean hasGeminiKey;
	public final String litertModelId;
	public final String litertImageModelId;
	public final String litertCustomPath;
	public final String litertImageCustomPath;
	public final String whisperVariant;
	public final String whisperCustomPath;
	
	/**
	 * Stores every argument unchanged and checks nothing. hashCode calls hashCode on both
	 * providers and all seven strings, so those must be non-null before the object is hashed.
	 */
	public Settings(final boolean imageAnalysis, final boolean messageAnalysis, final boolean readAloud, final boolean autoReplyGreetings, final boolean translate, final AiProvider provider, final AiProvider imageProvider, final boolean routeThroughNora, final String userBrief, final boolean hasOpenAiKey, final boolean hasGeminiKey, final String litertModelId, final String litertImageModelId, final String litertCustomPath, final String litertImageCustomPath, final String whisperVariant, final String whisperCustomPath) {
		super();
		this.imageAnalysis = imageAnalysis;
		this.messageAnalysis = messageAnalysis;
		this.readAloud = readAloud;
		this.autoReplyGreetings = autoReplyGreetings;
		this.translate = translate;
		this.provider = provider;
		this.imageProvider = imageProvider;
		this.routeThroughNora = routeThroughNora;
		this.userBrief = userBrief;
		this.hasOpenAiKey = hasOpenAiKey;
		this.hasGeminiKey = hasGeminiKey;
		this.litertModelId = litertModelId;
		this.litertImageModelId = litertImageModelId;
		this.litertCustomPath = litertCustomPath;
		this.litertImageCustomPath = litertImageCustomPath;
		this.whisperVariant = whisperVariant;
		this.whisperCustomPath = whisperCustomPath;
	}

	/** Incoming messages are translated into the device's language (the AI settings' translate switch). */
	public boolean getAutoTranslateEnabled() {
		return translate;
	}
	
	// Each set bit in n keeps the current value of the matching field; both key flags default to false.
	public static Settings copy$default(final Settings settings, boolean imageAnalysis, boolean messageAnalysis, boolean readAloud, boolean autoReplyGreetings, boolean translate, AiProvider provider, AiProvider imageProvider, boolean routeThroughNora, String userBrief, String litertModelId, String litertImageModelId, String litertCustomPath, String litertImageCustomPath, String whisperVariant, String whisperCustomPath, final int n) {
		// Bits follow constructor order: 0x1 imageAnalysis up to 0x100 userBrief, 0x200 and 0x400
		// for the two key flags, then 0x800 litertModelId up to 0x10000 whisperCustomPath.
		// Example: n = 0x101 keeps imageAnalysis and userBrief from settings and takes every other
		// field from the arguments, with both key flags false.
		if((n & 0x1) != 0x0) {
			imageAnalysis = settings.imageAnalysis;
		}
		if((n & 0x2) != 0x0) {
			messageAnalysis = settings.messageAnalysis;
		}
		if((n & 0x4) != 0x0) {
			readAloud = settings.readAloud;
		}
		boolean autoReplyGreetings2;
		if((n & 0x8) != 0x0) {
			autoReplyGreetings2 = settings.autoReplyGreetings;
		}
		else {
			autoReplyGreetings2 = autoReplyGreetings;
		}
		if((n & 0x10) != 0x0) {
			translate = settings.translate;
		}
		if((n & 0x20) != 0x0) {
			provider = settings.provider;
		}
		AiProvider imageProvider2;
		if((n & 0x40) != 0x0) {
			imageProvider2 = settings.imageProvider;
		}
		else {
			imageProvider2 = imageProvider;
		}
		if((n & 0x80) != 0x0) {
			routeThroughNora = settings.routeThroughNora;
		}
		String userBrief2;
		if((n & 0x100) != 0x0) {
			userBrief2 = settings.userBrief;
		}
		else {
			userBrief2 = userBrief;
		}
		// A caller that wants to keep the current key flags must set 0x200 and 0x400. There is no
		// argument that can turn a flag from false to true.
		final boolean hasOpenAiKey = (n & 0x200) != 0x0 ? settings.hasOpenAiKey : false;
		final boolean hasGeminiKey = (n & 0x400) != 0x0 ? settings.hasGeminiKey : false;
		String litertModelId2;
		if((n & 0x800) != 0x0) {
			litertModelId2 = settings.litertModelId;
		}
		else {
			litertModelId2 = litertModelId;
		}
		String litertImageModelId2;
		if((n & 0x1000) != 0x0) {
			litertImageModelId2 = settings.litertImageModelId;
		}
		else {
			litertImageModelId2 = litertImageModelId;
		}
		String litertCustomPath2;
		if((n & 0x2000) != 0x0) {
			litertCustomPath2 = settings.litertCustomPath;
		}
		else {
			litertCustomPath2 = litertCustomPath;
		}
		String litertImageCustomPath2;
		if((n & 0x4000) != 0x0) {
			litertImageCustomPath2 = settings.litertImageCustomPath;
		}
		else {
			litertImageCustomPath2 = litertImageCustomPath;
		}
		String whisperVariant2;
		if((n & 0x8000) != 0x0) {
			whisperVariant2 = settings.whisperVariant;
		}
		else {
			whisperVariant2 = whisperVariant;
		}
		String whisperCustomPath2;
		if((n & 0x10000) != 0x0) {
			whisperCustomPath2 = settings.whisperCustomPath;
		}
		else {
			whisperCustomPath2 = whisperCustomPath;
		}
		// Argument order must match the constructor's. Swapping two of the same-typed values, such
		// as the strings, would still compile but put them in the wrong fields.
		return new Settings(imageAnalysis, messageAnalysis, readAloud, autoReplyGreetings2, translate, provider, imageProvider2, routeThroughNora, userBrief2, hasOpenAiKey, hasGeminiKey, litertModelId2, litertImageModelId2, litertCustomPath2, litertImageCustomPath2, whisperVariant2, whisperCustomPath2);
	}
	
	@Override
	public final boolean equals(Object other) {
		if(this == other) return true;
		if(!(other instanceof Settings)) return false;
		final Settings settings = (Settings) other;
		// Booleans and both providers are compared with !=, which is identity for the providers.
		// Strings go through Objects.equals, so two null strings count as equal.
		if(this.imageAnalysis != settings.imageAnalysis) return false;
		if(this.messageAnalysis != settings.messageAnalysis) return false;
		if(this.readAloud != settings.readAloud) return false;
		if(this.autoReplyGreetings != settings.autoReplyGreetings) return false;
		if(this.translate != settings.translate) return false;
		if(this.provider != settings.provider) return false;
		if(this.imageProvider != settings.imageProvider) return false;
		if(this.routeThroughNora != settings.routeThroughNora) return false;
		if(!Objects.equals(this.userBrief, settings.userBrief)) return false;
		if(this.hasOpenAiKey != settings.hasOpenAiKey) return false;
		if(this.hasGeminiKey != settings.hasGeminiKey) return false;
		if(!Objects.equals(this.litertModelId, settings.litertModelId)) return false;
		if(!Objects.equals(this.litertImageModelId, settings.litertImageModelId)) return false;
		if(!Objects.equals(this.litertCustomPath, settings.litertCustomPath)) return false;
		if(!Objects.equals(this.litertImageCustomPath, settings.litertImageCustomPath)) return false;
		if(!Objects.equals(this.whisperVariant, settings.whisperVariant)) return false;
		if(!Objects.equals(this.whisperCustomPath, settings.whisperCustomPath)) return false;
		return true;
	}
	
	@Override
	public final int hashCode() {
		// Folds each field as h = h*31 + fieldHash in constructor order. Boolean.hashCode gives
		// 1231 for true and 1237 for false, so imageAnalysis true and messageAnalysis false give
		// 1231*31 + 1237 = 39398 after two steps. Later overflow wraps.
		int n2 = Boolean.hashCode(this.imageAnalysis);
		n2 *= 31;
		n2 += Boolean.hashCode(this.messageAnalysis);
		n2 *= 31;
		n2 += Boolean.hashCode(this.readAloud);
		n2 *= 31;
		n2 += Boolean.hashCode(this.autoReplyGreetings);
		n2 *= 31;
		n2 += Boolean.hashCode(this.translate);
		n2 *= 31;
		n2 += this.provider.hashCode();
		n2 *= 31;
		n2 += this.imageProvider.hashCode();
		n2 *= 31;
		n2 += Boolean.hashCode(this.routeThroughNora);
		n2 *= 31;
		n2 += this.userBrief.hashCode();
		n2 *= 31;
		n2 += Boolean.hashCode(this.hasOpenAiKey);
		n2 *= 31;
		n2 += Boolean.hashCode(this.hasGeminiKey);
		n2 *= 31;
		n2 += this.litertModelId.hashCode();
		n2 *= 31;
		n2 += this.litertImageModelId.hashCode();
		n2 *= 31;
		n2 += this.litertCustomPath.hashCode();
		n2 *= 31;
		n2 += this.litertImageCustomPath.hashCode();
		n2 *= 31;
		n2 += this.whisperVariant.hashCode();
		n2 *= 31;
		n2 += this.whisperCustomPath.hashCode();
		return n2;
	}
	
	@Override
	public final String toString() {
		// userBrief and every path are printed in full, so the string carries all of their
		// contents.
		return "Settings(imageAnalysis=" + this.imageAnalysis + ", messageAnalysis=" + this.messageAnalysis + ", readAloud=" + this.readAloud + ", autoReplyGreetings=" + this.autoReplyGreetings + ", translate=" + this.translate + ", provider=" + this.provider + ", imageProvider=" + this.imageProvider + ", routeThroughNora=" + this.routeThroughNora + ", userBrief=" + this.userBrief + ", hasOpenAiKey=" + this.hasOpenAiKey + ", hasGeminiKey=" + this.hasGeminiKey + ", litertModelId=" + this.litertModelId + ", litertImageModelId=" + this.litertImageModelId + ", litertCustomPath=" + this.litertCustomPath + ", litertImageCustomPath=" + this.litertImageCustomPath + ", whisperVariant=" + this.whisperVariant + ", whisperCustomPath=" + this.whisperCustomPath + ')';
	}
}
