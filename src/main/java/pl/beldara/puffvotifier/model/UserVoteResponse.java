package pl.beldara.puffvotifier.model;

/**
 * Odpowiedź API na sprawdzenie głosu gracza.
 */
public class UserVoteResponse {

    /** ID rekordu głosu */
    private Object id;

    /** true jeśli gracz ma prawo do nagrody */
    private boolean canClaimReward;

    /** Komunikat błędu */
    private String error;

    /**
     * Typed as Object, so no particular JSON type is assumed for the id.
     */
    public Object getId() { return id; }
    public void setId(Object id) { this.id = id; }

    /**
     * Defaults to false, so a response without this flag grants no reward.
     */
    public boolean isCanClaimReward() { return canClaimReward; }
    public void setCanClaimReward(boolean canClaimReward) { this.canClaimReward = canClaimReward; }

    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
}
