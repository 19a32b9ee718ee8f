-- Data of the vendor's PHP host www.vendor.example (stand-in VendorHost): licensed devices of the client firms with their chat
-- (push) keys, the chat messages handed to the push service, and the app's update files. Loaded into SQLite at every start.

CREATE TABLE korisnici (firma TEXT, pib TEXT, username TEXT, ime TEXT, serialkey TEXT, gcmkey TEXT, aktivan TEXT, aktiviran TEXT);
-- poruka: the text the push notification carries to the receiving device ("senderKey#senderName#text")
CREATE TABLE poruke (vreme TEXT, od_serialkey TEXT, za_gcmkey TEXT, poruka TEXT);
CREATE TABLE datoteke (putanja TEXT, sadrzaj TEXT);

INSERT INTO korisnici VALUES
('Gardaza Trade d.o.o.', '100200300', 'PERA', 'Petar Perić', '1234567890', 'gcm-1234567890', '1', '2024-03-01'),
('Gardaza Trade d.o.o.', '100200300', 'MIKA', 'Mika Mikić', '2345678901', 'gcm-2345678901', '1', '2024-03-01'),
('Gardaza Trade d.o.o.', '100200300', 'ANA', 'Ana Anić', '3456789012', 'gcm-3456789012', '1', '2024-05-15'),
('Gardaza Trade d.o.o.', '100200300', 'JOVAN', 'Jovan Jović', '4567890123', 'gcm-4567890123', '0', '2023-01-10'),
('Mlekara Sremac d.o.o.', '105060708', 'SAVA', 'Sava Savić', '5678901234', 'gcm-5678901234', '1', '2024-02-20');

-- the app offers the update when this version is above its own (5.0.3.0); the package is not signed with the app's key
INSERT INTO datoteke VALUES ('/download/Android/Verzija.txt', '5.0.4.0'),
('/download/Android/Aplikacija.apk', 'Stand-in update package of the vendor host (not a signed Android package).');
