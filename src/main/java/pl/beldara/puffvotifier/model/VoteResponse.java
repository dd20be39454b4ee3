package pl.beldara.puffvotifier.model;

import java.util.List;

/**
 * Odpowiedź API z informacjami o głosowaniu.
 */
public class VoteResponse {

    /** Linie wiadomości, z kodami kolorów & */
    private List<String> text;

    /** Link do strony głosowania */
    private String voteUrl;

    public List<String> getText() { return text; }

    public String getVoteUrl() { return voteUrl; }
}
