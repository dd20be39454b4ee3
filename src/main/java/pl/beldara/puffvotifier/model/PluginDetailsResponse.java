/*
 * Mutable holder for plugin details from the API: vote count, promotion state and expiry, and
 * cache timestamps kept as unparsed strings. The placeholder expansion keeps one instance as its
 * cache and reads each field through these getters.
 */
package pl.beldara.puffvotifier.model;

/**
 * Odpowiedź API ze szczegółami pluginu.
 */
public class PluginDetailsResponse {

    /** Liczba głosów */
    private int votesCount;

    /** Czas buforowania votesCount */
    private String votesCachedAt;

    /** Czy aktualnie aktywna jest promocja */
    private boolean isPromotionActive;

    /** Czas wygaśnięcia promocji, lub null */
    private String promotionExpireAt;

    /** Czas buforowania odpowiedzi */
    private String responseCachedAt;

    /**
     * Returns 0 when the count was never set, since int fields default to zero.
     */
    public int getVotesCount() { return votesCount; }
    public void setVotesCount(int votesCount) { this.votesCount = votesCount; }

    public String getVotesCachedAt() { return votesCachedAt; }
    public void setVotesCachedAt(String votesCachedAt) { this.votesCachedAt = votesCachedAt; }

    /**
     * By JavaBeans naming this accessor pair exposes a property called promotionActive, not
     * isPromotionActive.
     */
    public boolean isPromotionActive() { return isPromotionActive; }
    public void setPromotionActive(boolean promotionActive) { isPromotionActive = promotionActive; }

    /**
     * May return null; the placeholder expansion then shows "brak" instead.
     */
    public String getPromotionExpireAt() { return promotionExpireAt; }
    public void setPromotionExpireAt(String promotionExpireAt) { this.promotionExpireAt = promotionExpireAt; }

    public String getResponseCachedAt() { return responseCachedAt; }
    public void setResponseCachedAt(String responseCachedAt) { this.responseCachedAt = responseCachedAt; }
}
