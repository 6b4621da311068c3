/*
 * Decodes each bar code's Base64 image and writes it as a file named after the bar code's id, in a
 * barcodes folder of app-private storage. The writer and the check collect bar codes the same way:
 * from the outbound seats and, when present, the return seats, skipping bar codes without an
 * image. A payment therefore counts as downloaded once every file the writer would make exists.
 */
package com.fenrelix.android.ticket.barcode;

import android.content.Context;
import android.util.Base64;

import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.payment.main.dto.Reserved;
import com.fenrelix.android.shared.model.BarCode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Keeps the boarding bar codes of paid tickets as picture files, so they show without a network.
 */
public class BarCodeDataManager {

    private final File directory;

    public BarCodeDataManager(Context context) {
        directory = new File(context.getFilesDir(), "barcodes");
    }

    /**
     * Writes the picture of every bar code of the payment's tickets and emits how many were
     * written.
     */
    public Observable<Integer> savePaymentRequestBarCodes(PaymentRequest paymentRequest) {
        // The work runs only on subscription, on the caller's scheduler. A failed write reaches
        // the subscriber as onError, and files written before it stay on disk.
        return Observable.fromCallable(() -> {
            int saved = 0;
            for (BarCode barCode : barCodes(paymentRequest)) {
                if (barCode.getImage() != null) {
                    // Called inside the loop, so a payment with no images never creates the
                    // folder.
                    directory.mkdirs();
                    try (FileOutputStream out = new FileOutputStream(pictureOf(barCode))) {
                        out.write(Base64.decode(barCode.getImage(), Base64.DEFAULT));
                    }
                    saved++;
                }
            }
            return saved;
        });
    }

    /**
     * Tells whether the pictures of all the bar codes of these payments are saved.
     */
    public boolean checkBarCodeDownload(List<PaymentRequest> paymentRequests) {
        for (PaymentRequest paymentRequest : paymentRequests) {
            for (BarCode barCode : barCodes(paymentRequest)) {
                // An empty payment list, or payments with no imaged bar codes, count as
                // downloaded.
                if (barCode.getImage() != null && !pictureOf(barCode).exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    private File pictureOf(BarCode barCode) {
        return new File(directory, barCode.getId() + ".png");
    }

    private static List<BarCode> barCodes(PaymentRequest paymentRequest) {
        List<BarCode> barCodes = new ArrayList<>();
        // Copied so that appending the return seats leaves the payment's list unchanged. The
        // outbound list must be non-null, since copying null throws NullPointerException.
        List<Reserved> reservedList = new ArrayList<>(paymentRequest.getOperation().getReservedSeatsGo());
        if (paymentRequest.getOperation().getReservedSeatsBack() != null) {
            reservedList.addAll(paymentRequest.getOperation().getReservedSeatsBack());
        }
        for (Reserved reserved : reservedList) {
            if (reserved.getBarCodes() != null) {
                barCodes.addAll(reserved.getBarCodes());
            }
        }
        return barCodes;
    }
}
