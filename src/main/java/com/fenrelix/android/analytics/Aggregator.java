package com.fenrelix.android.analytics;

import android.app.Application;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;

public class Aggregator {

    protected static Aggregator INSTANCE = null;
    /**
     * A HashSet, so adding a vendor equal to one already present is ignored. Equality follows
     * Vendor's equals and hashCode.
     */
    private final Set<Vendor> vendors;

    private Aggregator() {
        this.vendors = new HashSet<>();
    }

    /**
     * Creates the shared instance on first call and returns the same one afterwards. INSTANCE is
     * non-final and protected, so code in the same package or in subclasses can replace it.
     */
    public static Aggregator getDefault() {
        if (null == INSTANCE) {
            INSTANCE = new Aggregator();
        }
        return INSTANCE;
    }

    /**
     * Returns this so registrations can be chained.
     */
    public Aggregator add(Vendor analytic) {
        this.vendors.add(analytic);
        return this;
    }

    public void log(GROUP group, EVENT event) {
        this.log(group, event, null);
    }

    /**
     * A null properties argument becomes an empty Properties, so vendors never receive null. The
     * same Properties object is handed to every vendor in turn, so changes one vendor makes to it
     * are seen by the vendors after it.
     */
    public void log(GROUP group, EVENT event, Properties properties) {
        if (null == properties) {
            properties = new Properties();
        }

        // HashSet iteration has no defined order, so vendors receive events in no fixed sequence.
        for (Vendor vendor : this.vendors) {
            vendor.log(group, event, properties);
        }
    }

    /**
     * Passes uid and email through unchanged to every registered vendor. Null values are not
     * checked here.
     */
    public void trackUser(String uid, String email) {
        for (Vendor vendor : this.vendors) {
            vendor.track(uid, email);
        }
    }

    /**
     * Every revenue entry goes to every vendor. For example, 3 entries and 2 vendors make 6
     * logRevenue calls. An empty list sends nothing.
     */
    public void logRevenue(OperationRevenue operationRevenue) {
        for (Properties properties : operationRevenue.getRevenuesPropertiesList()) {
            for (Vendor vendor : this.vendors) vendor.logRevenue(properties);
        }
    }

    /**
     * Logs only when the response has an error body; with no error body nothing is recorded at
     * all. A null response throws NullPointerException here.
     */
    public void logInvalidToken(Response response, String sourcePath) {
        if (null != response.errorBody()) {
            Properties properties = new Properties()
                    .add(Aggregator.PROPERTY.ERROR_WHERE, sourcePath);

            try {
                // ResponseBody.string() reads the whole body and consumes it, so the error text
                // can be read only once. Later code that tries to read the same error body again
                // gets nothing usable.
                String err = response.errorBody().string();
                properties.add(Aggregator.PROPERTY.ERROR_DATA, err);
            } catch (IOException e) {
                // A failed read still produces an event, with a fixed marker in place of the body
                // text.
                properties.add(Aggregator.PROPERTY.ERROR_DATA, "IOEXCEPTION");
            } finally {
                // This sits in finally so the event is sent whether the read succeeded or threw.
                // If a non-IO exception is thrown, it is still logged first and then propagates to
                // the caller.
                this.log(Aggregator.GROUP.AUTHENTICATION, Aggregator.EVENT.INVALID_TOKEN, properties);
            }
        }
    }


    /**
     * Only vendors registered before this call are initialized. A vendor added later is not
     * initialized by it.
     */
    public void initialize(Application application) {
        for (Vendor vendor : this.vendors) vendor.initialize(application);
    }


    /**
     * A read-only view backed by the live set, so later add calls show up in it. Modifying it
     * throws UnsupportedOperationException.
     */
    public Set<Vendor> getVendors() {
        return Collections.unmodifiableSet(this.vendors);
    }

    // Define os grupos existentes.
    public enum GROUP {
        /**
         * APP_OPEN and APP_CLOSE also exist in EVENT, but they are separate constants of different
         * enum types and never compare equal.
         */
        SEARCH, SEARCH_RESULTS, CHECKOUT, CHECKOUT_INSURANCE_DIALOG, AUTHENTICATION, SIGNUP, PROFILE, APP_OPEN, APP_CLOSE, CANCELLATION,
        SUPPORT, DOWNLOAD, ONBOARDING, NOTIFICATION, COUPON, SETTINGS, MAIN, BOARDING_PASS, PAYMENT
    }

    // Define a lista de todos os eventos da aplicação.
    public enum EVENT {
        // Eventos relacionados a Busca

        ORIGIN_SELECTION, // O usuário selecionou a origem
        DESTINATION_SELECTION, // O usuário selecionou o destino
        DEPARTURE_DATE_SELECTION, // O usuário selecionou a data de partida
        RETURN_DATE_SELECTION, // O usuário selecionou a data de retorno
        DEPARTURE_RESULT_REQUEST(1001L), // Indica que a requisição pelos resultados da ida foi realizada
        RETURN_RESULT_REQUEST(1002L), // Indica que a requisição pelos resultados da volta foi realizada
        FAVORITE_STATION, // O usuário favorita uma estação ?
        RECENT_ROUTE_SELECTED(1013L), // O usuário seleciona uma rota recente
        RECENT_ROUTE_TAB_OPENED,
        FAVORITE_ROUTE_ADDED(1014L),
        FAVORITE_ROUTE_REMOVED(1015L),
        FAVORITE_ROUTE_SELECTED(1016L),
        DEPARTURE_SUGGESTION_ROUTE_SELECTED,

        // Eventos relacionados a Busca de Resultado

        DEPARTURE_RESULT_DISPLAY(1003L), // Indica que uma lista de resultados (rotas) foi exibida ao usuário
        DEPARTURE_TRAVEL_SELECT(1004L), // O usuário selecionou uma partida
        DEPARTURE_SEATS_SELECT(1005L), // O usuário selecionou um conjunto de assentos
        RETURN_RESULT_DISPLAY(1006L), // Indica que uma lista de resultados (rotas) foi exibida ao usuário
        RETURN_TRAVEL_SELECT(1007L), // O usuário selecionou uma partida
        RETURN_SEATS_SELECT(1008L), // O usuário selecionou um conjunto de assentos
        REFRESH_RESULTS, // A lista de resultados foi atualizada através do pull to refresh
        CHANGE_DATE, // O usuário alterou a data da busca
        RESERVE_EMAIL_ASK, // O usuário menifestou interesse em reservar
        RESERVE_EMAIL_SUCCESS, // Não foi possível confirmar a troca de assentos da empresa. O usuário efetuou a reserva por e-mail
        RESERVE_EMAIL_FAIL, // Não foi possível confirmar a troca de assentos da empresa mas o e-mail não foi enviado
        RESERVE_SEATS_SUCCESS(1009L), // A troca de assentos foi computada com sucesso
        RESERVE_SEATS_FAIL(1010L), // A troca de assentos não foi computada com sucesso
        RESERVE_CANCELLATION, // O usuário cancelou o reagendamento / realocação de assentos

        // outros eventos encontrados na "busca de resultados"

        COMPANY_CALL_MADE, // ligação para a companhia efetuada pelo usuário
        COMPANY_CALL_CANCELLED, // o usuário cancelou a ligação para a companhia
        COMPANY_INFO_DISPLAY, // O usuário ampliou a caixa de informações da empresa(sabia?)
        DEPARTURE_RESULT_EMPTY(1011L), // Indica que não foram encontradas viagens para a data selecionada
        RETURN_RESULT_EMPTY(1012L), // Indica que não foram encontradas viagens para a data selecionada
        NOTIFY_ROUTE_AVAILABLE, // não havia rotas e o usuário se cadastrou para ser avisado

        // Eventos relacionados ao Checkout

        CHECKOUT_START,
        FILL_NEW_PASSENGER,
        SELECT_LISTED_PASSENGER,
        NEEDS_FILL_BUYER_DATA,
        FILL_PAYMENT_DATA,
        FILL_BUYER_ADDRESS,
        FILL_PASSENGERS_INFO,
        CHECKOUT_PAYMENT_METHODS,
        PAYMENT_TYPE_CHOSEN,
        CARD_SELECTED,
        TRANSFER_SELECTED,
        GOOGLE_PAY_SELECTED,
        FINGERPRINT_AUTHENTICATION_START,
        FINGERPRINT_AUTHENTICATION_SUCCESS,
        FINGERPRINT_AUTHENTICATION_CANCELLED,
        PAYMENT_ATTEMPT(1100L),
        PAYMENT_DENIED(1101L),
        PAYMENT_APPROVED(1102L),
        PAYMENT_IN_PROGRESS(1103L),
        PAYMENT_ERROR(1104L),
        PAYMENT_IN_ANALYSIS(1105L),
        CHECKOUT_VOUCHERS_LIST,
        STATUS_NOTIFICATION,
        FIELD_FOCUSED,
        FIELD_FILLED_ERROR,

        DISCOUNT_COUPON_SCREEN_OPENED,
        DISCOUNT_COUPON_ADD_SUCCESS,
        DISCOUNT_COUPON_ADD_FAIL,
        DISCOUNT_COUPON_ADD_NO_RESPONSE,

        DISCOUNT_COUPON_REMOVE_SUCCESS,
        DISCOUNT_COUPON_REMOVE_FAIL,
        DISCOUNT_COUPON_REMOVE_NO_RESPONSE,

        DISCOUNT_COUPON_GET_SUCCESS,
        DISCOUNT_COUPON_GET_FAIL,
        DISCOUNT_COUPON_GET_NO_RESPONSE,

        DISCOUNT_COUPON_LIST_EMPTY,
        DISCOUNT_COUPON_LIST_FILLED,
        DISCOUNT_COUPON_LIST_ERROR,

        CREATE_GOOGLE_PAY_WALLET_RESULT_FAIL,

        INSURANCE_POPUP_SHOWN,
        INSURANCE_POPUP_SAVE_BUTTON_PRESSED,
        INSURANCE_POPUP_CANCEL_BUTTON_PRESSED,

        // eventos relacionados a autenticação
        AUTHENTICATION_SCREEN,
        AUTHENTICATION_CANCELLED,
        AUTHENTICATION_COMPLETED,
        LOGIN_SCREEN(1300L),
        LOGIN_SUCCESS(1301L),
        LOGIN_FAIL(1302L),
        FORGOT_PASSWORD(1303L),
        LOGOUT(1304L),
        INVALID_TOKEN(1305L),

        ACCOUNT_CREATION_SCREEN,
        ACCOUNT_CREATION_SUCCESS,
        ACCOUNT_CREATION_FAIL,

        // eventos relacionados a perfil de usuário
        VIEW_VOUCHERS_LIST,
        VIEW_VOUCHER_DETAIL,
        ADD_VOUCHER_SUCCESS,
        ADD_VOUCHER_FAIL,
        SEE_USER_DATA,
        OPEN_EDIT_PHOTO,
        PHOTO_CHANGED,
        OPEN_EDIT_USER_DATA,
        USER_DATA_EDITED,
        FINGERPRINT_AUTHENTICATION_CHANGED,
        PROFILE_PAYMENT_METHODS,
        VIEW_CARD_DETAILS,

        // eventos relacionados a dados de pagamento
        CARD_DELETED,
        CARD_ADDED,
        CARD_ADD_ONECLICK_FAILED,

        VIEW_BAR_CODE,
        VIEW_BAR_CODE_FAIL,
        VIEW_BAR_CODE_RETRY,
        VIEW_TRANSFER_DETAILS,
        TRANSFER_DELETED,
        TRANSFER_ADDED,

        SHARE_VOUCHER,
        SHARE_VOUCHER_CANCELLED,
        SHARE_VOUCHER_FAIL,
        GET_USER_DETAILS_FAIL,

        // Eventos relacionados ao controle geral do app:
        APP_OPEN,
        APP_CLOSE,
        APP_STARTED_EXTERNAL,

        // Eventos relacionados ao controle de receita
        REVENUE(1200L),
        BUS_TICKETS_GO,
        BUS_TICKETS_BACK,
        COMISSION,
        RATE,
        INTERESTS,

        // Eventos relacionados ao boarding pass
        SHOW_BOARDING_PASS,
        GET_RESERVED_FROM_INTENT,
        GET_STATION_FROM_REPOSITORY,

        // Eventos relacionados a reserva
        CANCEL_SCREEN,
        CANCEL_REQUEST,
        CANCEL_SUCCESS,
        CANCEL_FAIL,

        // Eventos relacionados ao controle de cancelamento
        INCORRECT_DATE(1400L),
        TRAVEL_CAR_OR_PLANE(1401L),
        GIVE_UP_TRAVEL(1402L),
        OTHERS_REASON(1403L),

        // Eventos relacionados a Suporte
        SUPPORT_OPTIONS_SCREEN,
        EMAIL_SUBJECT_SCREEN,
        EMAIL_MESSAGE_SCREEN,
        EMAIL_MESSAGE_SUCCESS,
        EMAIL_MESSAGE_FAIL,
        CALL_SCREEN,
        CALL_MADE,
        CALL_CANCELLED,
        VIEW_FREQUENT_QUESTION,
        OPEN_CHAT,

        // Eventos relacionados ao controle de links (deeplinks / push)
        APP_OPEN_DEEPLINK,

        // Eventos relacionados a filtro de busca
        SEARCH_FILTER,
        RATE_REVIEW_LATER,
        RATE_REVIEW_DISLIKE,
        RATE_REVIEW_FEEDBACK,

        // Eventos relacionados a download
        APP_DOWNLOAD,

        // Eventos relacionados a Onboarding
        WELCOME_SCREEN,
        WELCOME_SCREEN_CLOSE,
        WELCOME_SCREEN_SKIP,
        LOCATION_PERMISSION_SCREEN,
        LOCATION_NOT_NOW_SELECTED,
        LOCATION_REQUESTED,
        LOCATION_REQUEST_RESULT,

        // Eventos relacionados a Notificações
        NOTIFICATION_DISPLAYED,
        NOTIFICATION_CLICKED,

        // Eventos relacionados a Settings
        SETTINGS_SCREEN,
        PRIVACY_POLICY_SCREEN,
        TERM_OF_USE_SCREEN,
        PUSH_NOTIFICATIONS,

        // Eventos relacionados a navegação da HOME

        SEARCH_TAB_SELECTED,
        VOUCHERS_TAB_SELECTED,
        RECENT_ROUTES_TAB_SELECTED,
        MORE_TAB_SELECTED,

        // Eventos relacionados a rewards

        REWARDS_SCREEN,
        REWARDS_DISPLAY,
        REWARDS_ERROR,

        // Eventos relacionados ao checkout

        TRANSFER_SUMMARY,
        TRANSFER_SUMMARY_ON_COPY_AGENCY,
        TRANSFER_SUMMARY_ON_COPY_ACCOUNT,
        TRANSFER_SUMMARY_ON_COPY_TOTAL,
        PIX_OPEN,
        COPIED_INFO,
        TRANSFER_FORM_SCREEN,

        // cartão de crédito
        CARD_FORM_SCREEN,

        // boleto
        BANK_SLIP_SCREEN,
        BANK_SLIP_SCREEN_PAY_WITH_TRANSFER_SELECTED,
        BANK_SLIP_SCREEN_PAY_WITH_PIX_SELECTED,

        //wallet
        WALLET_OPEN,
        WALLET_ENTRIES_UPDATE_COMPLETED,
        WALLET_ENTRIES_UPDATE_ERROR,
        WALLET_LAST_SEVEN_DAYS_SELECTED,
        WALLET_LAST_FIFTEEN_DAYS_SELECTED,
        WALLET_LAST_THIRTY_DAYS_SELECTED,
        WALLET_SEE_ALL_SELECTED,
        WALLET_SEARCH_VOUCHERS_SELECTED,
        ;

        /**
         * The id is optional. Events declared without a number keep null, so getId() returns null
         * for them, and unboxing that result to long throws NullPointerException. Ids are grouped
         * in blocks: 1001–1016, 1100–1105, 1200, 1300–1305 and 1400–1403. Ids do not follow
         * declaration order; for example, DEPARTURE_RESULT_DISPLAY is 1003 but is declared after
         * FAVORITE_ROUTE_SELECTED, which is 1016. Use the id, not ordinal(), wherever the number
         * matters. Nothing here enforces that ids are unique, so a new numbered event must pick an
         * unused value.
         */
        private Long id;

        /**
         * Used by events that carry no id.
         */
        EVENT() {
        }

        EVENT(Long id) {
            this.id = id;
        }

        public Long getId() {
            return id;
        };
    };

    // Define os nomes de todas as propriedades usadas no metodo log
    public enum PROPERTY {
        // Propriedades Nomeadas

        ID,
        NAME,
        STATE,
        VALUE,
        DAYS_BEFORE,

        // Propriedades dos parâmetros da busca

        ORIGIN_ID,
        DESTINATION_ID,
        ORIGIN_NAME,
        ORIGIN_LABEL,
        ORIGIN_STATE,
        DESTINATION_NAME,
        DESTINATION_LABEL,
        DESTINATION_STATE,
        DATE_GO,
        DATE_BACK,
        RECENT,
        NEARBY,
        POSITION,
        SUGGESTION_ROUTE_RESULTS,

        // Propriedades dos parâmetros da busca de resultados

        MIN_PRICE,
        MAX_PRICE,
        SEARCH_RESULTS,
        COMPANIES,
        PRICE,
        PRICE_GO,
        PRICE_BACK,
        TYPE,
        FREE_SEATS,
        SEATS,
        SEATS_QUANTITY,
        SEATS_POSITIONS,
        CLASS,
        PROVIDER,
        SEARCH_POSITION,
        DATE_DIFFERENCE,
        VEHICLE,
        AMENITIES,
        BEGIN_HOUR,
        END_HOUR,
        SORT_TYPE,
        PAYMENT_TYPE,
        CARD_TYPE,
        INSTALLMENTS_AMOUNT,

        // Propriedades dos parâmetros do checkout

        VOUCHER_STATUS,
        HAS_REGISTERED_CARD,
        AUTHENTICATION_METHOD,
        PURCHASE_DURATION,
        ONE_CLICK,
        DISCOUNT_CODE,
        ERROR_CODE,
        INFO,
        GOOGLE_PAY_WALLET_ERROR,

        // propriedades para logs de erro

        ERROR_DATA,
        ERROR_WHERE,
        SOURCE,

        // propriedade indicando o nome do campo de um formulário
        FIELD,

        // propriedade indicando o valor do campo de um formuĺário
        NEW_CONFIGURATION,

        // propriedade indicando se o usuário está logado ou não
        USER_LOGGED_IN,

        // propriedades do Boarding Pass

        MINUTES_UNTIL_BOARDING,

        // propriedades referentes à vouchers, reservas, produtos...
        PRODUCT_ID,
        QUANTITY,
        REVENUE_TYPE,

        // propriedades referentes a parceiros, vouchers...
        COMPANY,
        TRIP_TYPE,

        // propriedades referenes a mensagens do fale-conosco
        SUBJECT,
        TITLE,
        USER_TYPE,
        USER_EMAIL,

        // propriedades referentes ao score
        SCORE,

        // propriedades referentes ao remarketing avançado
        UTM_SOURCE,
        UTM_MEDIUM,
        GCLID,

        // propriedades referentes a campos de Mensagens
        ERROR_MESSAGE,
        DATA,

        // propriedades referentes a permissões
        PERMISSION_GRANTED,

        // propriedades referentes a notificacoes
        CATEGORY,
        CAMPAIGN,

        INVALID_TRANSFER,
        OPERATION_ID,
        CHOSEN_METHOD,
        RESERVED,
        ORIGIN,
        DESTINATION,
        TENERITY_VIEW_SUCCEED,
        TENERITY_VIEW_FAILED
    }

    // Define o possíveis valores da propriedade TYPE dos eventos DEPARTURE_ e RETURN_TRAVEL_SELECT
    public enum TRIP_TYPE {
        ONE_WAY,
        ROUND_TRIP
    }

    /**
     * Each revenue type has a matching _CANCEL counterpart.
     */
    public enum REVENUE_TYPE {
        BUS_TICKETS, COMMISSION, RATE, INTERESTS, BUS_TICKETS_CANCEL, COMMISSION_CANCEL, RATE_CANCEL, INTERESTS_CANCEL
    }

    // Define os possíveis valores da propriedade TYPE do evento CHECKOUT_START
    public enum ROUTE_TYPE {
        DIRECT,
        STOPOVER,
        CONNECTION
    }

    //define os possíveis valores da propriedade USER_TYPE
    public enum SUPPORT_USER_TYPE {
        IDENTIFIED,  //usuário logado
        ANONYMOUS    //usuário não logado
    }

    public enum VOUCHERS_LIST_TYPE {
        NEXT,
        HISTORICAL,
        ALL
    }

    public enum APP_EXTERNAL_SOURCE {
        DEEPLINK,
        PUSH
    }


    //define as origens de erro na resposta da API de recompensas
    public enum REWARDS_ERROR_TYPE {

        API,
        USER_NOT_LOGGED,
        USER_TOKEN_NULL
    }
}
